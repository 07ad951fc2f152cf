/*
 * Feeds a ListView with a teacher's sessions for one day, and shows a pop-up list of students for
 * group classes. Element 0 of the schedule list is not a row: its start time is the day that every
 * session's start time is matched against, and row p draws element p+1. getView fills a recycled
 * holder from the order's class-time entries and gives the row's button a listener. For one-to-one
 * rows the listener opens a chat with the student. For group classes it records the row in the
 * shared index field and then opens a dialog, whose inner adapter gives each student a chat action
 * and an order-detail action. Every chat goes through one helper that reads the saved token.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.activity.OrderDetailNewActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.ScheduleInfo;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.utils.RongChatUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherCalendarCourseAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Caller's list is kept by reference, not copied. Index 0 holds the day header and is never
     * drawn as a row.
     */
    private List<ScheduleInfo> infos = new ArrayList<>();
    /**
     * Element of infos picked by the latest group-class button click.
     */
    private int index;

    public TeacherCalendarCourseAdapter(Context mContext,List<ScheduleInfo> infos){
        this.mContext = mContext;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        // One less than the list size because element 0 is the day header. A list of three entries
        // gives two rows, drawn from elements 1 and 2.
        return infos.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FamilyTypeHolder holder;
        // Inflate once and cache the seven TextViews in a holder stored as the view's tag, so
        // recycled views skip the findViewById lookups.
        if(convertView == null){
            holder = new FamilyTypeHolder();
            convertView =  LayoutInflater.from(mContext).inflate(R.layout.student_calendar_list_item,null);

            holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
            holder.stop_time = (TextView) convertView.findViewById(R.id.stop_time);
            holder.course_state = (TextView) convertView.findViewById(R.id.course_state);
            holder.course_address = (TextView) convertView.findViewById(R.id.course_address);
            holder.course_name = (TextView) convertView.findViewById(R.id.course_name);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            holder.operation = (TextView) convertView.findViewById(R.id.operation);

            convertView.setTag(holder);
        }else {
            holder = (FamilyTypeHolder) convertView.getTag();
        }

        // Day string that the first ten characters of each class time's start time must equal;
        // sessions on other days are not shown.
        String nowDay = infos.get(0).getStartTime();

        // Clear every text, the button background and the listener first, because a recycled view
        // still holds the previous row's content. A row whose sessions don't match stays blank,
        // and its button does nothing.
        holder.start_time.setText("");
        holder.stop_time.setText("");
        holder.course_state.setText("");
        holder.course_address.setText("");
        holder.course_name.setText("");
        holder.info.setText("");
        holder.operation.setText("");
        holder.operation.setBackgroundResource(0);
        holder.operation.setOnClickListener(null);

        int i ;
        // Row p reads element p+1, skipping the day header. Course type 2 takes the group-class
        // branch; any other type is drawn as one-to-one.
        if(infos.get(position+1)!= null) {
        //课程类型不为2时是一对一的课程
        if(infos.get(position+1).getCourse().getType() == 2){//班课的显示方式
            //让老师只看到自己今天上的课,先判断order不为空，才能获取班课的节次数据
            if(isNotNull(infos.get(position + 1).getOrder())){
                //判断出order里面的班课数组的集合不为0
                if(infos.get(position + 1).getOrder().getClassTimes().size() > 0 ){
                    // Every class time that is on the day and waiting or in progress writes into
                    // the same views. When several match, the row shows the last one in the list.
                    for (i = 0;i < infos.get(position+1).getOrder().getClassTimes().size();i++){
                        //首先判断班课里面classTimes这个对象不为空
                        if(isNotNull(infos.get(position+1).getOrder().getClassTimes().get(i))
                                //判断节次的状态文本不为空，避免出现空指针异常
                                && hasText(infos.get(position+1).getOrder().getClassTimes().get(i).getStatusText())
                                && hasText(infos.get(position+1).getOrder().getClassTimes().get(i).getStartTime())
                                && (infos.get(position+1).getOrder().getClassTimes().get(i).getStartTime().substring(0,10).equals(nowDay))
                                && (infos.get(position+1).getOrder().getClassTimes().get(i).getStatusText().equals("待上课") || infos.get(position+1).getOrder().getClassTimes().get(i).getStatusText().equals("进行中"))){
                            // substring(11,16) shows characters 11 to 15 of the start and end
                            // times, with the end prefixed by a dash, so both strings need at
                            // least 16 characters.
                            holder.start_time.setText(infos.get(position+1).getOrder().getClassTimes().get(i).getStartTime().substring(11,16));
                            holder.stop_time.setText("-"+infos.get(position+1).getOrder().getClassTimes().get(i).getEndTime().substring(11,16));
                            holder.start_time.setTextColor(Color.rgb(35, 35, 35));
                            //首先检查班课的课程表单的各级是否为空或者班课的名字是否为空
                            if(isNotNull(infos.get(position+1).getCourse()) && hasText(infos.get(position+1).getCourse().getTitle())){
                                holder.course_name.setText(infos.get(position+1).getCourse().getTitle());
                            }
                            holder.course_state.setText(infos.get(position+1).getOrder().getClassTimes().get(i).getStatusText());
                            //班课显示查看上课人列表
                            holder.operation.setText("查看上课人");
                            if (infos.get(position+1).getCourse().getAddress() != null) {
                                holder.course_address.setText("地址：" + infos.get(position+1).getCourse().getAddress());
                            } else {
                                holder.course_address.setText("");
                            }
                            // Lesson number comes from the schedule entry, not from the matched
                            // class time.
                            holder.info.setText("第"+infos.get(position+1).getNo() +"课时/班课");
                            holder.course_state.setTextColor(Color.rgb(108, 196, 160));
                            holder.operation.setTextColor(Color.rgb(108, 196, 160));
                            holder.operation.setBackgroundResource(R.drawable.calendar_student_item_chat);
                            // The listener stores position+1, an index straight into infos, so the
                            // click handler needs no offset.
                            holder.operation.setOnClickListener(new MyOnClickListener(position + 1,"班课"));
                        }
                    }
                }
            }
        }else{//一对一的课程显示方式
            //让老师只看到自己今天上的课,先判断order不为空，才能获取节次数据
            if(isNotNull(infos.get(position + 1).getOrder())){
                //判断出order里面获得一对一的本节的课程数据，不为空
                if(isNotNull(infos.get(position + 1).getOrder()) && isNotNull(infos.get(position + 1).getOrder().getClassTimes())){
                    //判断出order里面的节次数组的集合不为0
                    if(infos.get(position + 1).getOrder().getClassTimes().size() > 0 ){
                        // As in the group branch, the last class time that matches the day and the
                        // allowed statuses sets what the row shows.
                        for (i = 0;i < infos.get(position+1).getOrder().getClassTimes().size();i++){
                            //首先判断classTimes里面这个对象不为空
                            if(isNotNull(infos.get(position+1).getOrder().getClassTimes().get(i))
                                    //判断节次的状态文本不为空，避免出现空指针异常
                                    && hasText(infos.get(position+1).getOrder().getClassTimes().get(i).getStatusText())
                                    && hasText(infos.get(position+1).getOrder().getClassTimes().get(i).getStartTime())
                                    && (infos.get(position+1).getOrder().getClassTimes().get(i).getStartTime().substring(0,10).equals(nowDay))){
                                String statu = infos.get(position+1).getOrder().getClassTimes().get(i).getStatusText();
                                // Only waiting, in-progress and awaiting-confirmation sessions
                                // fill the row; any other status on the same day is skipped.
                                if(statu.equals("待上课")  || statu.equals("进行中") || statu.equals("待确认")){
                                    holder.start_time.setText(infos.get(position+1).getOrder().getClassTimes().get(i).getStartTime().substring(11,16));
                                    holder.stop_time.setText("-"+infos.get(position+1).getOrder().getClassTimes().get(i).getEndTime().substring(11,16));
                                    //待确认的课程显示为橙色，其他状态显示为绿色
                                    if(statu.equals("待确认")){
                                        // Awaiting confirmation also greys the start time and
                                        // swaps the button to the confirm drawable, while the
                                        // other two statuses use dark text and the chat drawable.
                                        holder.start_time.setTextColor(Color.rgb(199, 206, 218));
                                        holder.course_state.setTextColor(Color.rgb(255, 143, 23));
                                        holder.operation.setTextColor(Color.rgb(255, 143, 23));
                                        holder.operation.setBackgroundResource(R.drawable.calendar_student_item_comfirm);
                                    }else {
                                        holder.start_time.setTextColor(Color.rgb(35, 35, 35));
                                        holder.course_state.setTextColor(Color.rgb(108, 196, 160));
                                        holder.operation.setTextColor(Color.rgb(108, 196, 160));
                                        holder.operation.setBackgroundResource(R.drawable.calendar_student_item_chat);
                                    }
                                    //首先检查一对一的课程表单的各级是否为空或者一对一的名字是否为空
                                    if(isNotNull(infos.get(position+1).getCourse()) && hasText(infos.get(position+1).getCourse().getTitle())){
                                        holder.course_name.setText(infos.get(position+1).getCourse().getTitle());
                                    }
                                    holder.course_state.setText(statu);

                                    //根据一对一的类型显示地址
                                    if(infos.get(position+1).getOrder() != null && infos.get(position+1).getOrder().getOneononeType() != null){
                                        // One-to-one type picks the address: "2" shows the
                                        // course's student-side address, "1" the teacher-side one
                                        // and "3" the address agreed in the order. Any other value
                                        // keeps the empty text set at the top.
                                        if(infos.get(position+1).getOrder().getOneononeType().equals("2")){
                                            holder.course_address.setText(infos.get(position+1).getCourse().getAddressStudentV());
                                        }else if(infos.get(position+1).getOrder().getOneononeType().equals("1")){
                                            holder.course_address.setText(infos.get(position+1).getCourse().getAddressTeacherV());
                                        }else if(infos.get(position+1).getOrder().getOneononeType().equals("3")){//另约地址
                                            if(infos.get(position+1).getOrder().getAddressDiscuss() != null){
                                                holder.course_address.setText("地址"+infos.get(position+1).getOrder().getAddressDiscuss());
                                            }else {
                                                holder.course_address.setText("");
                                            }
                                        }
                                    }else {
                                        holder.course_address.setText("");
                                    }
                                    holder.operation.setText("联系学生");
                                    holder.operation.setOnClickListener(new MyOnClickListener(position + 1,"一对一"));
                                    // Info line joins the lesson number, the one-to-one label and
                                    // the student name taken from the order.
                                    holder.info.setText("第"+infos.get(position+1).getNo() +"课时/一对一"+"/上课人："+infos.get(position+1).getOrder().getStudentName());
                                }



                            }
                        }
                    }

                }
            }

        }
        }

        return convertView;
    }

    /**
     * View holder for one schedule row, kept in the row view's tag.
     */
    private class FamilyTypeHolder{
        TextView start_time;
        TextView stop_time;
        TextView course_state;
        TextView course_address;
        TextView course_name;
        TextView info;
        TextView operation;
    }

    /**
     * Returns true when the string is non-null and not empty.
     */
    private boolean hasText(@Nullable String string){
        if(string != null && !string.equals(""))
        {
            return true;
        }else {
            return false;
        }
    }

    //判断对象不为空
    private boolean isNotNull(@Nullable Object object){
        if(object != null){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Click handler for a row's operation button. It carries the infos index and the course-kind
     * label chosen in getView, and that label selects chat or the student dialog.
     */
    class MyOnClickListener implements View.OnClickListener {
        int position;
        String type;

        public MyOnClickListener(int position,String type) {
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Only the operation view is handled, and getView attaches this listener to that view
            // alone.
            switch (v.getId()) {
                case R.id.operation:
                    //判断为一对一的时候：就是联系学生
                    if(type.equals("一对一")){
                        chatWithStudent(infos.get(position).getOrder().getStudentId(),infos.get(position).getOrder().getStudentName());
                    }else {
                        //下面开始对自己的上课的列表进行操作
                        index = position;
                        showStudentList();
                    }
                    break;
            }
        }

    }

    //与学生聊天
    private void chatWithStudent(String studentId,String name) {
        // The token saved under the key "token", or an empty string if none, is passed along with
        // the student's id and display name. The row button and the dialog's chat button both go
        // through here.
        String token = PreferenceUtils.getPrefString(mContext, "token", "");
        RongChatUtil.chat(mContext,studentId, name, token);
    }

    /**
     * 弹出上课人列表dialog
     */
    private void showStudentList(){
        // Builds a dialog around a ListView of the clicked group order's students. The close text
        // dismisses it; its listener is set after show(), which still works because it only
        // matters on a later tap.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.tea_calendar_student_list, null);
        ListView list = (ListView) view.findViewById(R.id.list);
        TextView close = (TextView)view.findViewById(R.id.close);
        //给ListView设置数据
        MyAdapter adapter = new MyAdapter(infos.get(index).getOrder().getList_student(),infos.get(index).getOrder().getList_order_no());
        list.setAdapter(adapter);

        builder.setView(view);
        //显示
        final AlertDialog dialog = builder.create();
        dialog.show();


        //点击关闭Dialog
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Lists the students of one group-class order. getCount follows the name list, so the order
     * list needs at least as many entries for the click handlers to index into it.
     */
    class MyAdapter extends BaseAdapter{
        private List<String> list_student_name;
        private List<OrderInfo> order_no;

        public MyAdapter(List<String> list ,List<OrderInfo> order_no){
            this.list_student_name = list;
            this.order_no = order_no;
        }
        @Override
        public int getCount() {
            return list_student_name.size();
        }

        @Override
        public Object getItem(int position) {
            return list_student_name.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if(convertView == null){
                holder = new MyViewHolder();
                convertView =  LayoutInflater.from(mContext).inflate(R.layout.tea_calendar_student_list_item,null);

                holder.student_name = (TextView) convertView.findViewById(R.id.student_name);
                holder.chat = (TextView) convertView.findViewById(R.id.chat);
                holder.check_order = (TextView) convertView.findViewById(R.id.check_order);

                convertView.setTag(holder);
            }else {
                holder = (MyViewHolder) convertView.getTag();
            }
            // A null name is shown as blank, not skipped, so each row stays aligned with its entry
            // in the order list.
            if(list_student_name.get(position) != null){
                holder.student_name.setText(list_student_name.get(position));
            }else {
                holder.student_name.setText("");
            }


            // Both buttons share one listener type that branches on the view id. Each instance is
            // bound to this row's position.
            holder.chat.setOnClickListener(new MyDialogOnClickListener(position));
            holder.check_order.setOnClickListener(new MyDialogOnClickListener(position));

            return  convertView;
        }

        class MyViewHolder{
            TextView student_name;
            TextView chat;
            TextView check_order;

        }

        class MyDialogOnClickListener implements View.OnClickListener{
            int position;

            public MyDialogOnClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.chat:
                        // Chat uses the student's name and falls back to the nickname when the
                        // name is null; the id comes from the same order entry either way.
                        if(order_no.get(position).getStudent().getName() != null){
                            chatWithStudent(order_no.get(position).getStudent().getId(),order_no.get(position).getStudent().getName());
                        }else {
                            chatWithStudent(order_no.get(position).getStudent().getId(),order_no.get(position).getStudent().getNick());
                        }
                        break;
                    case R.id.check_order:
                        // The order is stored on the application instance first, and only then is
                        // the detail screen started.
                        MyApp.getInstance().setCurrentOrderContent(order_no.get(position));//给application中的数据传递订单的内容
                        ToActivityUtil.toNextActivity(mContext, OrderDetailNewActivity.class);
                        break;

                }
            }
        }

    }
}
