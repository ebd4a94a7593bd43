/*
 * Full-screen popup with a single button whose taps go to the listener set through
 * setClickListener.
 */
package com.zennerel.match.design.cn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zennerel.match.design.cn.R;

/**
 * 权限提示弹窗：一个按钮
 */
public class PermissionHintPop extends PopupWindow {
    private IPermissionHintListener mListener;

    public PermissionHintPop(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_permission_hint, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The listener is looked up on each click, so it must be set before the button is tapped.
        getContentView().findViewById(R.id.btn_hint).setOnClickListener(v -> mListener.onClick());
    }

    public void setClickListener(IPermissionHintListener listener) {
        mListener = listener;
    }

    public interface IPermissionHintListener {
        void onClick();
    }
}
