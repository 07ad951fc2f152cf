/*
 * Compound view that shows a description clipped to two lines, with a toggle label that expands or
 * collapses it. setDesc resets the state to spread and calls getlayout. getlayout hides the toggle
 * when the text fits in two lines, or else posts InnerRunnable. InnerRunnable switches between
 * collapsed and fully shown and records the new state in mState. Clicks on the toggle rerun the
 * same getlayout path, and flag blocks repeat runs until it is cleared.
 */
package com.daldalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalio.android.R;

public class CollapsibleTextView extends LinearLayout implements
		android.view.View.OnClickListener {

	/** COLLAPSIBLE_STATE_SHRINKUP 文本处于收缩状态 **/
	private static final int COLLAPSIBLE_STATE_SHRINKUP = 1;
	/** COLLAPSIBLE_STATE_SPREAD 文本处于展开状态 **/
	private static final int COLLAPSIBLE_STATE_SPREAD = 2;
	/** COLLAPSIBLE_STATE_NONE 非收缩状态，即：内容区域不超过两行 **/
	private static final int COLLAPSIBLE_STATE_NONE = 0;

	/** 原始文本显示的最大行数 **/
	private static final int DEFAULT_MAX_LINE_COUNT = 2;

	private TextView txt, txt_more; // 内容区和操作区文字
	private boolean flag;// 是否初始化判断行数的标识位

	private String shrinkup;// 显示`收起`文字
	private String spread;// 显示`全文`文字

	private int mState;// 展开或收起的状态
	public static String content = "";

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shrinkup = context.getString(R.string.desc_shrinkup);
		spread = context.getString(R.string.desc_spread);

		/**
		 * 将整个组合视图作为一个对象添加到LinearLayout对象中
		 */
		View view = inflate(context, R.layout.collapsible_textview, this);
		// inflate with this as root returns this view itself, so the padding and the lookups below
		// apply to the layout itself.
		view.setPadding(0, -1, 0, 0);

		txt = (TextView) view.findViewById(R.id.desc_tv);
		txt_more = (TextView) view.findViewById(R.id.desc_op_tv);

		txt_more.setOnClickListener(this);
		txt.setMaxLines(DEFAULT_MAX_LINE_COUNT);
	}

	public final void setDesc(String desc) {
		txt.setText(desc);

		// Starting from the spread state makes the first InnerRunnable run collapse the text to
		// two lines and label the toggle with the spread text.
		mState = COLLAPSIBLE_STATE_SPREAD;
		flag = false;
		requestLayout();
		getlayout();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.desc_op_tv:
			// Clearing flag is required, otherwise getlayout returns at once and the click changes
			// nothing.
			flag = false;
			requestLayout();
			getlayout();
			break;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);

	}

	private void getlayout() {
		// 该方法可能被调用多次,这里简单处理一下
		if (flag)
			return;
		flag = true;

		if (txt.getLineCount() <= DEFAULT_MAX_LINE_COUNT) {
			mState = COLLAPSIBLE_STATE_NONE;
			txt_more.setVisibility(View.GONE);
			txt.setMaxLines(DEFAULT_MAX_LINE_COUNT+1);
		} else {
			// Deferred with post, so the max-lines change runs on the UI thread after the current
			// call and layout request return.
			post(new InnerRunnable());
		}

	}

	class InnerRunnable implements Runnable {

		@Override
		public void run() {
			if (mState == COLLAPSIBLE_STATE_SPREAD) {//当前是展开状态，收起到默认行数

				txt.setMaxLines(DEFAULT_MAX_LINE_COUNT);
				txt_more.setVisibility(View.VISIBLE);
				txt_more.setText(spread);

				mState = COLLAPSIBLE_STATE_SHRINKUP;
			} else if (mState == COLLAPSIBLE_STATE_SHRINKUP) {//当前是收起状态，展开全文

				txt.setMaxLines(Integer.MAX_VALUE);
				txt_more.setVisibility(View.VISIBLE);
				txt_more.setText(shrinkup);

				mState = COLLAPSIBLE_STATE_SPREAD;
			}
		}

	}
}
