/*
 * Binds CommentInfo records to ListView rows. Each row shows the author's avatar and name, a
 * relative time and the comment text. It then shows either a quoted parent comment, a preview of
 * the commented post, or a removed notice. getView reuses rows through ActiveCommentViewHolder and
 * attaches a new MyCommentClickListener to each tappable view; that listener opens a profile, a
 * reply screen or a post detail screen, or asks for confirmation and calls deleteComment. A
 * successful delete posts a MyEventBusForRemindDeleteComment event instead of changing the list
 * here, so a subscriber must refresh it.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.bean.CommentInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.activity.DynamaicActivity;
import com.daldalio.android.z_tea.activity.DynamicDetailActivity;
import com.daldalio.android.z_tea.activity.PingLunDynamicActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForRemindDeleteComment;
import com.daldalio.android.z_tea.utils.TimeUtils;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActiveCommentAdapter extends BaseAdapter {

	private Context context;
	
	private List<CommentInfo> list;
	
	/**
	 * Compared with "fromMe" in getView to decide whether rows get a delete icon. It must be
	 * non-null, because equals is called on it.
	 */
	private String from;
	
	/**
	 * Together with commentId, set by a delete tap and read later inside the confirmation
	 * callback. Both are reset to null on every delete tap, so a row without ids cannot reuse
	 * values from an earlier tap.
	 */
	private String timeLineId = null;
	
	private String commentId = null;

	public ActiveCommentAdapter(Context context, List<CommentInfo> list, String from) {
		this.context = context;
		this.list = list;
		this.from = from;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ActiveCommentViewHolder holder = null;
		
		if (convertView == null) {
			
			holder = new ActiveCommentViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.active_comment_item, null);
			
			holder.user_photo = (SimpleDraweeView) convertView.findViewById(R.id.user_photo);
			
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			
			holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
			
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			
			holder.reply = (TextView) convertView.findViewById(R.id.reply);
			
			holder.comment_photo = (ImageView) convertView.findViewById(R.id.comment_photo);
			
			holder.active_text = (TextView) convertView.findViewById(R.id.active_text);
			
			holder.comment_active = (RelativeLayout) convertView.findViewById(R.id.comment_active);
			
			holder.comment_comment = (RelativeLayout) convertView.findViewById(R.id.comment_comment);
			
			holder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
			
			holder.comment_text = (TextView) convertView.findViewById(R.id.comment_text);
			
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			
			holder.isRemove = (TextView) convertView.findViewById(R.id.isRemove);
			
			holder.topLine = (TextView) convertView.findViewById(R.id.topLine);
			
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
			
		} else {
			holder = (ActiveCommentViewHolder) convertView.getTag();
		}
		
		// A null entry returns the view unchanged, so a recycled row keeps the content it last
		// showed.
		if (list.get(position) != null) {
			
			// Only the first row shows the top divider; the else branch hides it again on recycled
			// views.
			if (position == 0) {
				holder.topLine.setVisibility(View.VISIBLE);
			} else {
				holder.topLine.setVisibility(View.GONE);
			}
			
			CommentInfo commentInfo = list.get(position);
			
			if (commentInfo.getUser() != null) {
				
				UserInfo userInfo = list.get(position).getUser();
				
				if (userInfo.getAvatar() != null && !userInfo.getAvatar().equals("")) {
					holder.user_photo.setImageURI(Uri.parse(list.get(position).getUser().getAvatar()));
				} else {
					holder.user_photo.setImageURI(Uri.parse("res://com.daldalio.android/" + R.drawable.morenpic));
				}
				
				// Name takes priority over nick. If both are empty the text is cleared, so a
				// recycled row does not show the previous author.
				if (userInfo.getName() != null && !userInfo.getName().equals("")) {
					holder.user_name.setText(userInfo.getName());
				} else {

					if (userInfo.getNick() != null && !userInfo.getNick().equals("")) {
						holder.user_name.setText(userInfo.getNick());
					} else {
						holder.user_name.setText("");
					}
				}
				
			} else {
				holder.user_photo.setImageURI(Uri.parse("res://com.daldalio.android/" + R.drawable.morenpic));
				holder.user_name.setText("");
			}
			
			// The value is parsed as a long and passed with System.currentTimeMillis() to
			// TimeUtils. A non-numeric value is logged and leaves the field empty.
			holder.comment_time.setText("");
			if (commentInfo.getUpdated() != null && !commentInfo.getUpdated().equals("")) {
				
				try {
					holder.comment_time.setText(TimeUtils.getMinutesOrDays(System.currentTimeMillis(), Long.parseLong(commentInfo.getUpdated())));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
			
			if (commentInfo.getContent() != null && !commentInfo.getContent().equals("")) {
				holder.comment.setText(commentInfo.getContent());
			} else {
				holder.comment.setText("");
			}
			
			// Rows with an empty removeSource show no section. A non-empty replyId means this
			// is a reply to a comment. Otherwise it is a comment on a post.
			holder.comment_active.setVisibility(View.GONE);
			holder.comment_comment.setVisibility(View.GONE);
			holder.isRemove.setVisibility(View.GONE);
			if (commentInfo.getRemoveSource() != null && !commentInfo.getRemoveSource().equals("")) {
				
				if (commentInfo.getReplyId() != null && !commentInfo.getReplyId().equals("")) {
					
					if (commentInfo.getRemoveSource() != null && !commentInfo.getRemoveSource().equals("")) {
						// For a reply, removeSource "0" shows the quoted parent comment. Any other
						// number shows "该评论已删除" (this comment has been deleted). removeSource must
						// be numeric here for parseInt.
						if (Integer.parseInt(commentInfo.getRemoveSource()) == 0) {
							
							holder.isRemove.setVisibility(View.GONE);
							
							holder.comment_active.setVisibility(View.GONE);
							
							holder.comment_comment.setVisibility(View.VISIBLE);
							
							if (commentInfo.getReplyContent() != null && !commentInfo.getReplyContent().equals("")) {
								holder.comment_text.setText(commentInfo.getReplyContent());
							} else {
								holder.comment_text.setText("");
							}
							
							// When replyUser is null, comment_name is left unchanged.
							if (commentInfo.getReplyUser() != null) {
							
								UserInfo replyInfo = commentInfo.getReplyUser();
								
								if (replyInfo.getName() != null && !replyInfo.getName().equals("")) {
									// The trailing colon makes the name read as a speaker label in
									// front of comment_text.
									holder.comment_name.setText(replyInfo.getName() + ":");
								} else {
									
									if (replyInfo.getNick() != null && !replyInfo.getNick().equals("")) {
										holder.comment_name.setText(replyInfo.getNick() + ":");
									} else {
										holder.comment_name.setText("");
									}
								}
							}
							
							
						} else {
							
							holder.comment_active.setVisibility(View.GONE);
							
							holder.comment_comment.setVisibility(View.GONE);
							
							holder.isRemove.setVisibility(View.VISIBLE);
							
							holder.isRemove.setText("该评论已删除");
							
						}
					}
					
				} else {
					
					// For a comment on a post, the preview shows only while the timeline exists
					// and isRemoved is false. Otherwise the row shows "该动态已删除" (this post has been
					// deleted).
					if (commentInfo.getTimeline() != null && !commentInfo.getTimeline().isRemoved()) {
						
						holder.isRemove.setVisibility(View.GONE);
						
						holder.comment_active.setVisibility(View.VISIBLE);
						
						holder.comment_comment.setVisibility(View.GONE);
						
						if (commentInfo.getTimeline() != null) {
							
							if (commentInfo.getTimeline().getTxt() != null && !commentInfo.getTimeline().getTxt().equals("")) {
								holder.active_text.setText(commentInfo.getTimeline().getTxt());
							} else {
								holder.active_text.setText("");
							}
							
							if (commentInfo.getTimeline().getMedias() != null && commentInfo.getTimeline().getMedias().size() > 0) {
								
								if (commentInfo.getTimeline().getMedias().get(0) != null) {
									
									if (commentInfo.getTimeline().getMedias().get(0).getMediaType().equals("1")) {
										
										if (commentInfo.getTimeline().getMedias().get(0).getMediaUrl() != null && !commentInfo.getTimeline().getMedias().get(0).getMediaUrl().equals("")) {
											holder.comment_photo.setImageURI(Uri.parse(commentInfo.getTimeline().getMedias().get(0).getMediaUrl()));
										} else {
											holder.comment_photo.setImageURI(Uri.parse("res://com.daldalio.android/2130837681"));
										}
									} else {
										
										if (commentInfo.getTimeline().getMedias().get(0).getPicUrl() != null && !commentInfo.getTimeline().getMedias().get(0).getPicUrl().equals("")) {
											holder.comment_photo.setImageURI(Uri.parse(commentInfo.getTimeline().getMedias().get(0).getPicUrl()));
										} else {
											holder.comment_photo.setImageURI(Uri.parse("res://com.daldalio.android/2130837681"));
										}
									}
									
								} else {
									holder.comment_photo.setImageURI(Uri.parse("res://com.daldalio.android/2130837681"));
								}
								
							} else {
								holder.comment_photo.setImageURI(Uri.parse("res://com.daldalio.android/2130837681"));
							}
							
						}
						
					} else {
						
						holder.comment_active.setVisibility(View.GONE);
						
						holder.comment_comment.setVisibility(View.GONE);
						
						holder.isRemove.setVisibility(View.VISIBLE);
						
						holder.isRemove.setText("该动态已删除");
						
					}
				}
			}
			
			// Only the "fromMe" mode shows the delete icon and gives it a listener.
			if (from.equals("fromMe")) {
				holder.delete.setVisibility(View.VISIBLE);
				
				holder.delete.setOnClickListener(new MyCommentClickListener(position));
				
			} else {
				holder.delete.setVisibility(View.GONE);
			}
			
			// Each bind replaces the listeners with ones that capture the current position, so a
			// recycled view never acts on its previous row.
			holder.user_photo.setOnClickListener(new MyCommentClickListener(position));
			
			holder.reply.setOnClickListener(new MyCommentClickListener(position));
			
			holder.comment_active.setOnClickListener(new MyCommentClickListener(position));
			
			holder.comment_comment.setOnClickListener(new MyCommentClickListener(position));
		}

		return convertView;
	}
	
	/**
	 * Posts the delete request through the shared XHttpsClient. On success it only broadcasts an
	 * "update" event. On failure nothing happens beyond the handling in MyRequestCallBack.
	 */
	private void deleteComment(String token, String timeLineId, String commentId ) {
		XHttpsClient.getInstance(context).doPost(HttpAction.deleteComment(token, timeLineId, commentId), new MyRequestCallBack(context, RequestType.DELETCOMMENT, false) {
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				EventBus.getDefault().post(new MyEventBusForRemindDeleteComment("update"));
			}

			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}
		});
	}
	
	/**
	 * Remembers the row position from bind time and switches on the clicked view's id. One class
	 * therefore serves the avatar, reply, delete and both preview sections.
	 */
	class MyCommentClickListener implements View.OnClickListener {

		int position;
		
		public MyCommentClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.user_photo:
				
				// Opens DynamaicActivity with the author's UserInfo. Rows without a user do
				// nothing.
				if (list.get(position) != null && list.get(position).getUser() != null) {
					
					UserInfo userInfo = list.get(position).getUser();

					Intent intent_dyna = null;

					if (userInfo != null) {

						intent_dyna = new Intent(context, DynamaicActivity.class);

						intent_dyna.putExtra("userInfo", userInfo);

					}
					context.startActivity(intent_dyna);
				}

				break;
			case R.id.reply:
				
				// Each extra is added only when its source value is non-empty, so the reply screen
				// must handle missing extras. The user id is sent as a string and skipped when it
				// is 0; for example, id 42 goes out as replyUserid "42".
				Intent intent = new Intent(context, PingLunDynamicActivity.class);
				
				if (list.get(position) != null) {
					
					CommentInfo commentInfo = list.get(position);
					
					if (commentInfo.getTimelineId() != null && !commentInfo.getTimelineId().equals("")) {
						intent.putExtra("timelineId", commentInfo.getTimelineId());
					}
					
					if (commentInfo.getId() != null && !commentInfo.getId().equals("")) {
						intent.putExtra("replyId", commentInfo.getId());
					}
					
					if (commentInfo.getContent() != null && !commentInfo.getContent().equals("")) {
						intent.putExtra("replyContent", commentInfo.getContent());
					}
					
					if (commentInfo.getUser() != null) {
						
						if (commentInfo.getUser().getName() != null && !commentInfo.getUser().getName().equals("")) {
							intent.putExtra("replyName", commentInfo.getUser().getName());
						} else if (commentInfo.getUser().getNick() != null && !commentInfo.getUser().getNick().equals("")) {
							intent.putExtra("replyName", commentInfo.getUser().getNick());
						}
						
						if (commentInfo.getUser().getId() != 0) {
							intent.putExtra("replyUserid", commentInfo.getUser().getId()+"");
						}
					}

				}
				
				// The "from" extra is set on every launch, marking it as coming from this comment
				// list.
				intent.putExtra("from", "remind_comment");
				
				context.startActivity(intent);
				
				break;
			
			case R.id.delete:
				
				// The delete needs a stored non-empty token and both ids. Otherwise the tap does
				// nothing and shows no message.
				final String token = PreferenceUtils.getPrefString(context, "token", "");
				
				timeLineId = null;
				commentId = null;
				
				if (list.get(position) != null) {
					
					if (list.get(position).getTimelineId() != null && !list.get(position).getTimelineId().equals("")) {
						timeLineId = list.get(position).getTimelineId();
					}
					
					if (list.get(position).getId() != null && !list.get(position).getId().equals("")) {
						commentId = list.get(position).getId();
					}
					
				}
				
				if (!token.equals("") && timeLineId != null && commentId != null) {
					
					// The callback reads the adapter fields timeLineId and commentId when the user
					// confirms, not when the row was tapped.
					Dialog_Comment.showDialog(context, "提示", "确认删除这条评论吗？", new Dialog_Comment.Click() {
						
						@Override
						public void getIsConfirm(boolean isConfirm) {
							
							if (isConfirm) {
                                
                                deleteComment(token, timeLineId, commentId);
                            }
						}
					});
					
				}
				
				
				
				break;
			
			// Both preview sections open DynamicDetailActivity for the row's timelineId while the
			// post exists and is not removed. Otherwise a toast shows "该动态已被删除" (this post has
			// been deleted).
			case R.id.comment_active:
			case R.id.comment_comment:
				
				if (list.get(position) != null) {
					
					if (list.get(position).getReplyId() != null) {
						
						if (list.get(position).getTimeline() != null && !list.get(position).getTimeline().isRemoved()) {
							Intent intent_dynamic = new Intent(context, DynamicDetailActivity.class);
							
							intent_dynamic.putExtra("timelineId", list.get(position).getTimelineId());

							context.startActivity(intent_dynamic);
						} else {
							Toast.makeText(context, "该动态已被删除", Toast.LENGTH_SHORT).show();
						}
						
						
					} else {
						
						if (list.get(position).getTimeline() != null && !list.get(position).getTimeline().isRemoved()) {
							Intent intent_dynamic = new Intent(context, DynamicDetailActivity.class);
							
							intent_dynamic.putExtra("timelineId", list.get(position).getTimelineId());

							context.startActivity(intent_dynamic);
						} else {
							Toast.makeText(context, "该动态已被删除", Toast.LENGTH_SHORT).show();
						}
						
						
					}
				}
				

				break;
			}
		}
		
	}

	/**
	 * Holds one inflated row's child views and is stored as that row's tag.
	 */
	class ActiveCommentViewHolder {
		
		TextView topLine;
		
		SimpleDraweeView user_photo;
		
		TextView user_name;
		
		TextView comment_time;
		
		TextView comment;
		
		TextView reply;
		
		ImageView comment_photo;
		
		TextView active_text;
		
		RelativeLayout comment_active;
		
		RelativeLayout comment_comment;
		
		TextView comment_name;
		
		TextView comment_text;
		
		ImageView delete;
		
		TextView isRemove;
	}
}
