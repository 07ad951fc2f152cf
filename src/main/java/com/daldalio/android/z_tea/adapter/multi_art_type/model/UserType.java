/*
 * Wraps a UserInfo as a plain user list row; getLayoutId dispatches to the UserType overload of
 * TypeFactory, unlike ComplexSearchUserType, which uses its own overload.
 */
package com.daldalio.android.z_tea.adapter.multi_art_type.model;

import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.z_tea.adapter.multi_art_type.type.TypeFactory;

public class UserType implements LayoutIdInterface {

    private UserInfo userInfo;

    public UserType(UserInfo userInfo) {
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
