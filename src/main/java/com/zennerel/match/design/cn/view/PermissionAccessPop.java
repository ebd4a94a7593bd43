/*
 * Full-screen popup inflated from pop_permission_access that explains the permission request and
 * offers allow and reject buttons. When a config is given, its title and content replace the
 * layout's text; with a null config the layout's own strings stay. Taps on either button go to the
 * listener set through setClickListener.
 */
package com.zennerel.match.design.cn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennerel.match.design.cn.R;
import com.zennerel.match.design.cn.thirdparty.PermissionConfig;

/**
 * 权限说明弹窗：配置的标题和内容（无配置时用默认文案）
 */
public class PermissionAccessPop extends PopupWindow {
    private IPermissionAccessListener mListener;

    public PermissionAccessPop(Context context, PermissionConfig permissionConfig) {
        // Inflating with a null root keeps the view parentless; the MATCH_PARENT sizes make the
        // popup cover the whole window.
        super(LayoutInflater.from(context).inflate(R.layout.pop_permission_access, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = getContentView();
        if (permissionConfig != null) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(permissionConfig.title);
            ((TextView) view.findViewById(R.id.tv_content)).setText(permissionConfig.content);
        }
        // The listener is read at click time, so it can be set after construction but must be set
        // before the first tap.
        view.findViewById(R.id.btn_allow).setOnClickListener(v -> mListener.onClickAllow());
        view.findViewById(R.id.btn_reject).setOnClickListener(v -> mListener.onClickReject());
    }

    public void setClickListener(IPermissionAccessListener listener) {
        mListener = listener;
    }

    public interface IPermissionAccessListener {
        void onClickAllow();

        void onClickReject();
    }
}
