package com.daldalio.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.daldalio.android.activity.CategoryStudentActivity;
import com.daldalio.android.activity.MainActivity;
import com.daldalio.android.z_tea.activity.CourseDetailActivity;
import com.daldalio.android.z_tea.activity.OpenCoursesActivity;
import com.daldalio.android.z_tea.activity.OpenDwonCourseActivity;
import com.daldalio.android.z_tea.activity.PhotoCreataActivity;
import com.daldalio.android.z_tea.activity.TeachCourseTypeActivity;
import com.daldalio.android.z_tea.view.ClassCustomDialog;
import com.daldalio.android.z_tea.view.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import server.AppServer;
import server.Teachers;

/** Teacher jobs: home, weekly free time, opening and managing courses. */
public class TeacherCourseTest extends AppTestCase {

    @Test
    public void opensAOneOnOneCourse() throws Exception {
        MainActivity main = startLoggedIn(certifiedTeacher("13800000001"));
        OpenDwonCourseActivity open = openOffline(main);
        View form = page(open, 0);
        ((EditText) form.findViewById(R.id.edit_course_name)).setText("素描入门");
        pickSubject(open, form);
        form.findViewById(R.id.rela_course_num).performClick();
        save();
        form.findViewById(R.id.rela_onecourse_time).performClick();
        save();
        form.findViewById(R.id.rela_address_type).performClick();
        TeachCourseTypeActivity type = follow(TeachCourseTypeActivity.class);
        waitFor("the cities", () -> { click(type, R.id.txt_xieshang); return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); });
        Dialog cities = ShadowDialog.getLatestDialog();
        ((WheelView<?>) cities.findViewById(R.id.wheelView)).setSelection(0);
        cities.findViewById(R.id.comfirm).performClick();
        type(type, R.id.edit_xieshang_price, "150");
        click(type, R.id.header_save);
        back(type, open);
        form.findViewById(R.id.rela_backmoney_type).performClick();
        ((android.widget.RadioGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "随时退").getParent()).check(1);
        save();
        writeIntro(open, form, "零基础素描");
        form.findViewById(R.id.radio_yes).performClick();
        form.findViewById(R.id.txt_publish).performClick();
        waitFor("the course", () -> shadowOf(app).peekNextStartedActivity() != null);
        CourseDetailActivity detail = follow(CourseDetailActivity.class);
        settle();
        System.out.println("SCREEN " + screen(detail));
        System.out.println(AppServer.records("courses"));
    }

    // ---- steps through the app's screens

    private OpenDwonCourseActivity openOffline(MainActivity main) {
        clickGrid(main, "开设课程");
        OpenCoursesActivity courses = follow(OpenCoursesActivity.class);
        click(courses, R.id.txt_down_course);
        return follow(OpenDwonCourseActivity.class);
    }

    private void pickSubject(FragmentActivity host, View form) {
        form.findViewById(R.id.rela_subject_name).performClick();
        CategoryStudentActivity cat = follow(CategoryStudentActivity.class);
        RecyclerView subjects = cat.findViewById(R.id.recycler);
        waitFor("the subjects", () -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() > 0);
        layout(cat);
        View first = subjects.getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        subjects.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, first.getLeft() + 5, first.getTop() + 5, 0));
        subjects.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 1, first.getLeft() + 5, first.getTop() + 5, 0));
        settle();
        back(cat, host);
    }

    private void writeIntro(FragmentActivity host, View form, String text) throws Exception {
        form.findViewById(R.id.rela_course_jieshao).performClick();
        PhotoCreataActivity intro = follow(PhotoCreataActivity.class);
        type(intro, R.id.edit_content, text);
        click(intro, R.id.relat_take_photo);
        File shot = new File(Environment.getExternalStorageDirectory(), "CameraTemp.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(intro).receiveResult(shadowOf(intro).getNextStartedActivity(), Activity.RESULT_OK, null);
        click(intro, R.id.header_save);
        waitFor("the intro saved", intro::isFinishing);
        back(intro, host);
    }

    /** The result of a screen the host started for one, handed back as the system does. */
    private void back(Activity child, Activity host) {
        assertTrue(screen(child) + " " + toast(), child.isFinishing());
        shadowOf(host).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    private void save() {
        ((ClassCustomDialog) ShadowDialog.getLatestDialog()).getTosave().performClick();
        idle();
    }

    private static View page(FragmentActivity a, int i) {
        Fragment f = a.getSupportFragmentManager().getFragments().get(i);
        return f.getView();
    }

    private void clickGrid(Activity a, String text) {
        View cell = find(a.getWindow().getDecorView(), text);
        assertNotNull(screen(a), cell);
        while (!(cell.getParent() instanceof AdapterView)) {
            cell = (View) cell.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        int pos = grid.getPositionForView(cell);
        grid.performItemClick(cell, pos, pos);
        settle();
    }

    private static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 800);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    // ---- set-up

    /** A registered teacher whose ID card the operator has passed; answers the token. */
    private static String certifiedTeacher(String mobile) throws Exception {
        String token = register(mobile, "1");
        String b = "----tc";
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("daldalio.url") + "/teacher/updateCert").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (DataOutputStream out = new DataOutputStream(c.getOutputStream())) {
            for (String[] f : new String[][]{{"token", token}, {"type", "1"}, {"idname", "王老师"}, {"idnum", "110101199001011234"}}) {
                out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes("UTF-8"));
            }
            out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"img\"; filename=\"id.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nJPEG\r\n--" + b + "--\r\n").getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
        Teachers.reviewCerts(((Number) AppServer.userByToken(token).get("id")).intValue(), true);
        return token;
    }
}
