/*
 * Lombok @Data holder for a file's data, name and link strings.
 */
package com.yf.module_data.webview;

import lombok.Data;

@Data
public class JsCallAppDataBean {
    private String fileData;
    private String fileName;
    private String fileLink;
}
