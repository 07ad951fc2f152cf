/*
 * Debug logging hooks; both overloads discard their arguments and do nothing.
 */
package squareup.timessquare;

final class Logr {

    public static void d(String msg, Object... args) {
    }

    public static void d(String msg) {
    }


}
