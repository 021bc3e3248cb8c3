/*
 * Lombok @Data holder for a page's title, subtitle, icon and path strings.
 */
package com.yf.module_data.webview;

import lombok.Data;

@Data
public class ShareH5PageToWeChatBean {
    private String title;
    private String subTitle;
    private String icon;
    private String path;
}
