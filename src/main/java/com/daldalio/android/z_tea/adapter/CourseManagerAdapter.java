/*
 * Fills a teacher's course list from a list of CourseInfo, one row per entry, and opens a detail
 * screen when a row is tapped. getView reuses row views through MyViewHolder and loads the cover
 * image with Glide. It then sets the status, title, type label, price and enrollment text from the
 * string courseType code and the numeric type. initPrice supplies the per-lesson price for
 * one-on-one offline rows. Each bind attaches a fresh MyOnClickEvent holding the row position,
 * which reads the same shared list at click time to choose the target activity and its extras.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.daldalio.android.R;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.z_tea.activity.CourseDetailActivity;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.view.glide.GlideRoundTransform;

import java.util.List;

public class CourseManagerAdapter extends BaseAdapter {

    /**
     * Held by reference and read on every call, so the rows follow whatever the caller's list
     * holds. A null list yields zero rows through getCount.
     */
    private List<CourseInfo> list  ;

    /**
     * Used to inflate rows, to bind Glide loads and to start the detail activities on click.
     */
    private Context context;

    //适配器构造函数 传入参数（list，context）
    public CourseManagerAdapter(List<CourseInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero rows when the list is null, so no row is bound in that case.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // View holder pattern: a new row is inflated and its child views are looked up once, then
        // cached in the row's tag. A recycled row takes them back from the tag, so each field
        // below must be set again on every bind or it shows a previous course's values.
        MyViewHolder holder = null;
        if (view == null) {
            holder = new MyViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.tea_item_address_manager, null);
            holder.parent = (RelativeLayout) view.findViewById(R.id.parent);
            holder.course_photo = (ImageView) view.findViewById(R.id.course_photo);
            holder.course_type = (TextView) view.findViewById(R.id.course_type);
            holder.course_name = (TextView) view.findViewById(R.id.course_name);
            holder.course_price = (TextView) view.findViewById(R.id.course_price);
            holder.course_state = (TextView) view.findViewById(R.id.course_state);
            holder.course_student = (TextView) view.findViewById(R.id.course_student);
            holder.type = (TextView) view.findViewById(R.id.type);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        // A new listener is set on each bind because a recycled row may have shown another
        // position. It captures the index i, not the CourseInfo itself.
        holder.parent.setOnClickListener(new MyOnClickEvent(i));
        // Uses the URL of the first media in the course timeline. The placeholder is loaded when
        // the course, timeline, media list, first media or its URL is null, or the list or URL is empty.
        if(isObject(list.get(i))){
            if(isObject(list.get(i).getTimeline())){
                if(isObject(list.get(i).getTimeline().getMedias())){
                    if(list.get(i).getTimeline().getMedias().size()>0){
                        if(isObject(list.get(i).getTimeline().getMedias().get(0))){
                            if(isString(list.get(i).getTimeline().getMedias().get(0).getMediaUrl())){
                                Glide.with(context).load(list.get(i).getTimeline().getMedias().get(0).getMediaUrl()).
                                        transform(new BitmapTransformation[]{new CenterCrop(context),
                                                new GlideRoundTransform(context, 2)}).into(holder.course_photo);
                            }else{
                                Glide.with(context).load(Integer.valueOf(R.drawable.course_no_photo)).
                                        transform(new BitmapTransformation[]{new CenterCrop(context),
                                                new GlideRoundTransform(context, 2)}).into(holder.course_photo);
                            }
                        }else{
                            Glide.with(context).load(Integer.valueOf(R.drawable.course_no_photo)).
                                    transform(new BitmapTransformation[]{new CenterCrop(context),
                                            new GlideRoundTransform(context, 2)}).into(holder.course_photo);
                        }
                    }else {
                        Glide.with(context).load(Integer.valueOf(R.drawable.course_no_photo)).
                                transform(new BitmapTransformation[]{new CenterCrop(context),
                                        new GlideRoundTransform(context, 2)}).into(holder.course_photo);
                    }
                }else {
                    Glide.with(context).load(Integer.valueOf(R.drawable.course_no_photo)).
                            transform(new BitmapTransformation[]{new CenterCrop(context),
                                    new GlideRoundTransform(context, 2)}).into(holder.course_photo);
                }
            }else{
                Glide.with(context).load(Integer.valueOf(R.drawable.course_no_photo)).
                        transform(new BitmapTransformation[]{new CenterCrop(context),
                                new GlideRoundTransform(context, 2)}).into(holder.course_photo);
            }
        }else {
            Glide.with(context).load(Integer.valueOf(R.drawable.course_no_photo)).
                    transform(new BitmapTransformation[]{new CenterCrop(context),
                            new GlideRoundTransform(context, 2)}).into(holder.course_photo);
        }
        // The status text sets the state label and, for the four known values, its color. Any
        // other non-empty text keeps the color the row already had.
        if(isString(list.get(i).getStatusText())){
            holder.course_state.setText(list.get(i).getStatusText());
            if(list.get(i).getStatusText().equals("出售中")){
                holder.course_state.setTextColor(Color.rgb(243,143,23));
            }else if(list.get(i).getStatusText().equals("已满员")){
                holder.course_state.setTextColor(Color.rgb(255,90,32));
            }else if(list.get(i).getStatusText().equals("已停售")){
                holder.course_state.setTextColor(Color.rgb(106,107,110));
            }else if(list.get(i).getStatusText().equals("已过期")){
                holder.course_state.setTextColor(Color.rgb(167,167,167));
            }
        }else{
            holder.course_state.setText("");
        }
        if(isString(list.get(i).getTitle())){
            holder.course_name.setText(list.get(i).getTitle());
        }else{
            holder.course_name.setText("");
        }
        // Reset to visible on each bind because several branches below hide it and the row may be
        // reused.
        holder.course_type.setVisibility(View.VISIBLE);
        if(list.get(i).getCourseType()!=null){
            // courseType is a string code: "1" offline, "2" live, "3" video. Any other value, or
            // null, blanks the type label, hides course_type and clears price and student lines.
            switch (list.get(i).getCourseType()) {
                case "1": //线下课
                    holder.type.setText("线下课");
                    // Type 1 is one-on-one: the label says so, and the student line shows the
                    // order count with no class minimum.
                    if(list.get(i).getType()==1){//一对一
                        holder.course_type.setText("一对一");
                        holder.course_student.setText("已有"+list.get(i).getOrderCount()+"名学生");
                        if(list.get(i).getCourseType()!=null&&list.get(i).getCourseType().equals("1")){ //线下课
                            // For offline one-on-one rows the price line is the lowest non-zero
                            // per-lesson price from initPrice, not the price multiplied by the
                            // lesson count.
                            initPrice(holder,i);
                        }else if(list.get(i).getCourseType()!=null&&list.get(i).getCourseType().equals("2")){ //直播课
                            if(list.get(i).getPrice() == null|| list.get(i).getPrice().equals("")||list.get(i).getPrice().doubleValue()==0.0){
                                holder.course_price.setText("免费/"+list.get(i).getLessonCount()+"节");
                            }else{
                                holder.course_price.setText(list.get(i).getPrice()*list.get(i).getLessonCount()+"元/"+list.get(i).getLessonCount()+"节");
                            }
                        }
                    } else if(list.get(i).getType()==2){//一对多
                        // Type 2 is a group class. For courseType "1" the check below keeps the
                        // label 班课.
                        holder.course_type.setText("班课");
                        if(list.get(i).getCourseType()!=null&&list.get(i).getCourseType().equals("1")){ //线下课
                            holder.course_type.setText("班课");
                        }else{
                            holder.course_type.setText("一对多");
                        }
                        // Free when the price is null or zero, e.g. 8 lessons gives 免费/8节.
                        // Otherwise the total is price times lesson count, e.g. 50.0 and 10
                        // lessons give 500.0元/10节, with the double keeping its .0.
                        if(list.get(i).getPrice() == null|| list.get(i).getPrice().equals("")||list.get(i).getPrice().doubleValue()==0.0){
                            holder.course_price.setText("免费/"+list.get(i).getLessonCount()+"节");
                        }else{
                            holder.course_price.setText(list.get(i).getPrice()*list.get(i).getLessonCount()+"元/"+list.get(i).getLessonCount()+"节");
                        }
                        // Reads the state label set earlier in this same call, so the status block
                        // must stay above this one. A full class blanks the student line instead
                        // of counting.
                        if(!holder.course_state.getText().toString().equals("已满员")){
                            // When orders are below the class minimum, the gap is shown, e.g. 3
                            // orders and a minimum of 5 give 已有3名学生,还差2人成班.
                            if(list.get(i).getOrderCount()<list.get(i).getClassStudentsMin()){
                                holder.course_student.setText("已有"+list.get(i).getOrderCount()+"名学生,还差"+(list.get(i).getClassStudentsMin()-list.get(i).getOrderCount())+"人成班");
                            }else{
                                holder.course_student.setText("已有"+list.get(i).getOrderCount()+"名学生");
                            }
                        }else{
                            holder.course_student.setText("");
                        }
                    }else{
                        // Any type other than 1 or 2 hides the type label and blanks the student
                        // line, but still shows the free or total price.
                        holder.course_type.setVisibility(View.GONE);
                        holder.course_student.setText("");
                        if(list.get(i).getPrice() == null|| list.get(i).getPrice().equals("")||list.get(i).getPrice().doubleValue()==0.0){
                            holder.course_price.setText("免费/"+list.get(i).getLessonCount()+"节");
                        }else{
                            holder.course_price.setText(list.get(i).getPrice()*list.get(i).getLessonCount()+"元/"+list.get(i).getLessonCount()+"节");
                        }
                    }
                    break;
                // Live courses follow the offline rules with three differences. One-on-one rows
                // show the free or total price instead of initPrice. Group rows are labelled 一对多.
                // Group rows also show the enrollment gap without checking for 已满员.
                case "2": //直播课
                    holder.type.setText("直播课");
                    if(list.get(i).getType()==1){//一对一
                        holder.course_type.setText("一对一");
                        holder.course_student.setText("已有"+list.get(i).getOrderCount()+"名学生");
                        if(list.get(i).getCourseType()!=null&&list.get(i).getCourseType().equals("1")){ //线下课
                            initPrice(holder,i);
                        }else if(list.get(i).getCourseType()!=null&&list.get(i).getCourseType().equals("2")){ //直播课
                            if(list.get(i).getPrice() == null|| list.get(i).getPrice().equals("")||list.get(i).getPrice().doubleValue()==0.0){
                                holder.course_price.setText("免费/"+list.get(i).getLessonCount()+"节");
                            }else{
                                holder.course_price.setText(list.get(i).getPrice()*list.get(i).getLessonCount()+"元/"+list.get(i).getLessonCount()+"节");
                            }
                        }
                    } else if(list.get(i).getType()==2){//一对多
                        holder.course_type.setText("班课");
                        if(list.get(i).getCourseType()!=null&&list.get(i).getCourseType().equals("1")){ //线下课
                            holder.course_type.setText("班课");
                        }else{
                            holder.course_type.setText("一对多");
                        }
                        if(list.get(i).getPrice() == null|| list.get(i).getPrice().equals("")||list.get(i).getPrice().doubleValue()==0.0){
                            holder.course_price.setText("免费/"+list.get(i).getLessonCount()+"节");
                        }else{
                            holder.course_price.setText(list.get(i).getPrice()*list.get(i).getLessonCount()+"元/"+list.get(i).getLessonCount()+"节");
                        }
                        if(list.get(i).getOrderCount()<list.get(i).getClassStudentsMin()){
                            holder.course_student.setText("已有"+list.get(i).getOrderCount()+"名学生,还差"+(list.get(i).getClassStudentsMin()-list.get(i).getOrderCount())+"人成班");

                        }else{
                            holder.course_student.setText("已有"+list.get(i).getOrderCount()+"名学生");
                        }
                    }else{
                        holder.course_type.setVisibility(View.GONE);
                        holder.course_student.setText("");
                        if(list.get(i).getPrice() == null|| list.get(i).getPrice().equals("")||list.get(i).getPrice().doubleValue()==0.0){
                            holder.course_price.setText("免费/"+list.get(i).getLessonCount()+"节");
                        }else{
                            holder.course_price.setText(list.get(i).getPrice()*list.get(i).getLessonCount()+"元/"+list.get(i).getLessonCount()+"节");
                        }
                    }
                    break;
                // Video courses hide the type label whatever their type, but still show the price
                // and the enrollment gap against classStudentsMin.
                case "3": // 视频课
                    holder.type.setText("视频课");
                    holder.course_type.setVisibility(View.GONE);
                    if(list.get(i).getPrice() == null|| list.get(i).getPrice().equals("")||list.get(i).getPrice().doubleValue()==0.0){
                        holder.course_price.setText("免费/"+list.get(i).getLessonCount()+"节");
                    }else{
                        holder.course_price.setText(list.get(i).getPrice()*list.get(i).getLessonCount()+"元/"+list.get(i).getLessonCount()+"节");
                    }

                    if(list.get(i).getOrderCount()<list.get(i).getClassStudentsMin()){
                        holder.course_student.setText("已有"+list.get(i).getOrderCount()+"名学生,还差"+(list.get(i).getClassStudentsMin()-list.get(i).getOrderCount())+"人成班");

                    }else{
                        holder.course_student.setText("已有"+list.get(i).getOrderCount()+"名学生");
                    }
                    break;
                default:
                    // An unknown code fills the type label with five spaces rather than leaving it
                    // empty, and blanks the price and student lines.
                    holder.type.setText("     ");
                    holder.course_type.setVisibility(View.GONE);
                    holder.course_price.setText("");
                    holder.course_student.setText("");
            }
        }else{
            holder.type.setText("     ");
            holder.course_type.setVisibility(View.GONE);
            holder.course_price.setText("");
            holder.course_student.setText("");

        }
        return view;
    }

    /**
     * True for any non-null object; used to guard each step of the timeline chain.
     */
    private boolean isObject(@Nullable Object object){
        if(object!=null){
            return true;
        }
        return false;
    }

    /**
     * True only for a non-null, non-empty string; whitespace counts as content, e.g. " " returns
     * true.
     */
    private boolean isString(@Nullable String str){
        if(str!=null&&!str.equals("")){
            return true;
        }
        return false;
    }

    /**
     * Shows the lowest non-zero of the student-visit, discussion and teacher-visit prices as a
     * per-lesson price, or 0.0 when all three are null or zero. For example, 80.0, null and 60.0
     * give 60.0元/课时.
     */
    private void initPrice(MyViewHolder holder,int i){
        Double temp = 0.0;
        Double p1 = null,p2 =  null,p3 = null;
        if(isObject(list.get(i))){
            if(list.get(i).getPriceStudentVisit() != null){
                p1 = list.get(i).getPriceStudentVisit();
            }
            if(list.get(i).getPriceDiscuss() != null){
                p2 = list.get(i).getPriceDiscuss();
            }
            if(list.get(i).getPriceTeacherVisit() != null){
                p3 = list.get(i).getPriceTeacherVisit();
            }
        }
        // Nulls become 0.0 so the comparisons below, which unbox the Doubles, cannot throw; a
        // missing price is therefore treated like a zero one.
        if(p1 == null){
            p1 = 0.0;
        }
        if(p2 == null){
            p2 = 0.0;
        }
        if(p3 == null){
            p3 = 0.0;
        }

        // The eight checks are mutually exclusive and cover every zero/non-zero pattern of the
        // three prices, so exactly one assigns temp, and a zero price never wins the minimum.
        if(p1 == 0.0&&p2 == 0.0&&p3 == 0.0){//  p1 p2 p3 等于0
            temp = 0.0;
        }

        if(p1 != 0.0&&p2 == 0.0&&p3 ==0.0){
            temp = p1;
        }

        if(p1 == 0.0&&p2 != 0.0&&p3 ==0.0){
            temp = p2;
        }

        if(p1 == 0.0&&p2 == 0.0&&p3 !=0.0){
            temp = p3;
        }

        if(p1 == 0.0&&p2 != 0.0&&p3 !=0.0){//  p1=0 p2 不为0 p3 不为0
            if(p2>=p3){
                temp = p3;
            }else{
                temp = p2;
            }
        }

        if(p1 != 0.0&&p2 == 0.0&&p3 !=0.0){//  p1不为0 p2 为0 p3 不为0
            if(p1>=p3){
                temp = p3;
            }else{
                temp = p1;
            }
        }

        if(p1 != 0.0&&p2 != 0.0&&p3 ==0.0){//  p1不为0 p2 不为0 p3=0
            if(p1>=p2){
                temp = p2;
            }else{
                temp = p1;
            }
        }

        // With all three set, temp takes the smaller of p1 and p2, then p3 if that is lower, e.g.
        // 80, 70 and 90 give 70.0.
        if(p1 != 0.0&&p2 != 0.0&&p3!=0.0){// 不等于0
            if(p1>=p2){
                temp = p2;
            }else{
                temp = p1;
            }
            if(temp>p3){
                temp = p3;
            }
        }
        // Concatenating the Double prints its decimal, e.g. 60.0元/课时.
        holder.course_price.setText(temp+"元/课时");
    }


    /**
     * Child views of one row, created and stored in the row's tag by getView.
     */
    class MyViewHolder {
        RelativeLayout parent;
        ImageView course_photo;
        TextView course_type,course_name,course_price,course_state,course_student,type;
    }

    /**
     * Opens the detail screen for the row's course, reading the list at click time at the position
     * captured when the row was bound.
     */
    class MyOnClickEvent implements View.OnClickListener{

        private int position ;

        public MyOnClickEvent(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Intent in = null;
            // Offline courses open CourseDetailActivity with the id, the status text when it is
            // non-empty, and fromWhere set to courseList. Live and video courses both open
            // LiveCourseDetailActivity with only the id. Any other or null code starts nothing.
            if(list.get(position).getCourseType()!=null&&list.get(position).getCourseType().equals("1")){ //线下课
                in = new Intent(context,CourseDetailActivity.class);
                // The id is sent as a String extra through string concatenation.
                in.putExtra("courseid",""+list.get(position).getId());
                if(isString(list.get(position).getStatusText())){
                    in.putExtra("courseState",list.get(position).getStatusText());
                }
                in.putExtra("fromWhere","courseList");
            }else if(list.get(position).getCourseType()!=null&&list.get(position).getCourseType().equals("2")){ //直播课
                in = new Intent(context,LiveCourseDetailActivity.class);
                in.putExtra("courseid",""+list.get(position).getId());
            }else if(list.get(position).getCourseType()!=null&&list.get(position).getCourseType().equals("3")){ //视频课
                in = new Intent(context,LiveCourseDetailActivity.class);
                in.putExtra("courseid",""+list.get(position).getId());
            }
            if(in!=null){
                context.startActivity(in);
            }
        }
    }
}
