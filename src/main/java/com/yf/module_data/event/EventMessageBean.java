/*
 * Lombok generates getters, setters, equals, hashCode and toString; there is no no-argument
 * constructor.
 */
package com.yf.module_data.event;

import lombok.Data;

/**
 * EventBus 消息：id 区分事件，message / messages / object… 携带数据。
 */
@Data
public class EventMessageBean {
    private int id;
    private String message;
    private int messages;
    private Object object;
    private Object object1;
    private Object object2;
    private Object object3;

    public EventMessageBean(int id) {
        this.id = id;
    }

    public EventMessageBean(String message, int id) {
        this.message = message;
        this.id = id;
    }

    /**
     * The payload comes first and id last, e.g. new EventMessageBean(5, 100) sets messages 5 and
     * id 100.
     */
    public EventMessageBean(int messages, int id) {
        this.messages = messages;
        this.id = id;
    }
}
