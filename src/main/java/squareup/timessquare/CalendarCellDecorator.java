/*
 * Callback that lets callers restyle a calendar cell view for its date.
 */
package squareup.timessquare;

import java.util.Date;

public interface CalendarCellDecorator {
  void decorate(CalendarCellView cellView, Date date);
}
