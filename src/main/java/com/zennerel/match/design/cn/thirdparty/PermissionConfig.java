/*
 * Plain holder for the permission popup's title and content text.
 */
package com.zennerel.match.design.cn.thirdparty;

/**
 * promission_config.json：权限弹窗的标题和内容
 */
public class PermissionConfig {
    public String title;
    public String content;
}
