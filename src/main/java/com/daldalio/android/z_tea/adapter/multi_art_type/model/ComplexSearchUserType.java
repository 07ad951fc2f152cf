/*
 * Wraps a UserInfo for a complex-search user row; getLayoutId resolves through the
 * ComplexSearchUserType overload of TypeFactory, keeping it apart from UserType, which wraps the
 * same bean type.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.model;

import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.z_tea.adapter.multi_art_type.type.TypeFactory;

public class ComplexSearchUserType implements LayoutIdInterface {

    private UserInfo userInfo;

    public ComplexSearchUserType(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public int getLayoutId(TypeFactory typeFactory) {
        return typeFactory.layoutId(this);
    }
}
