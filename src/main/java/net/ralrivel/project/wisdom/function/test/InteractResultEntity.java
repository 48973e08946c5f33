/*
 * Plain holder for one interaction message as code, command and data strings, exposed through
 * getters only.
 */
package net.ralrivel.project.wisdom.function.test;

/**
 * 互动 WebSocket 消息：command 1 开放抢答，2 抢答结果
 */
public class InteractResultEntity {
    private String code;
    private String command;
    private String data;

    public String getCode() {
        return code;
    }

    public String getCommand() {
        return command;
    }

    public String getData() {
        return data;
    }
}
