package com.daldalio.android.bean.teacher;

import java.io.Serializable;

/**
 * A label of a teacher. No screen reads its fields yet; Serializable because TeacherInfo parcels
 * its labels through writeList.
 */
public class LabelInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
