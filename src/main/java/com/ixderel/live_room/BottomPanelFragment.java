/*
 * Swaps the room's bottom bar between a row of buttons and the chat input panel: the input button
 * hides the row and focuses the editor, and onBackAction restores the row.
 */
package com.ixderel.live_room;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldalio.android.R;
import com.ixderel.live_room.widget.InputPanel;

/**
 * 直播间底部栏：输入、礼物、点赞按钮；点输入按钮换成输入栏（InputPanel），onBackAction 收回。
 */
public class BottomPanelFragment extends Fragment {

    private View buttonBar;
    private InputPanel inputPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_room_bottom_panel, container, false);
        buttonBar = view.findViewById(R.id.button_bar);
        inputPanel = (InputPanel) view.findViewById(R.id.input_panel);
        view.findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonBar.setVisibility(View.GONE);
                inputPanel.setVisibility(View.VISIBLE);
                // Focus is requested only after the panel is made visible, because a view that is
                // gone cannot take focus.
                inputPanel.getEditor().requestFocus();
            }
        });
        return view;
    }

    /**
     * Both views are looked up in onCreateView, so this method and onBackAction must only run
     * after the view has been created.
     */
    public void setInputPanelListener(InputPanel.InputPanelListener listener) {
        inputPanel.setPanelListener(listener);
    }

    /** 收起输入栏，显示按钮栏 */
    public void onBackAction() {
        // The unsent draft is discarded here rather than kept for the next time the panel opens.
        inputPanel.close();
        inputPanel.setVisibility(View.GONE);
        buttonBar.setVisibility(View.VISIBLE);
    }
}
