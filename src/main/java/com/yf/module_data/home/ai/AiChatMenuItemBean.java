/*
 * Nests DataBean and SecondBean as inner, non-static classes, so creating one needs an enclosing
 * instance; only SecondBean declares fields.
 */
package com.yf.module_data.home.ai;

import lombok.Data;

/**
 * 智能助手菜单：部门下的智能体
 */
@Data
public class AiChatMenuItemBean {

    @Data
    public class DataBean {

        @Data
        public class SecondBean {
            private int functionId;
            private String title;
            private String subTitle;
            private String subImg;
            private boolean hot;
            private boolean recently;
        }
    }
}
