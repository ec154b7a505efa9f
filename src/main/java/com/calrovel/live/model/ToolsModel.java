package com.calrovel.live.model;

/** One button of the room tools sheet: its label and icon. */
public class ToolsModel {
    private String tools;
    private int toolsDrawable;

    public ToolsModel(String tools, int toolsDrawable) {
        this.tools = tools;
        this.toolsDrawable = toolsDrawable;
    }

    public String getTools() {
        return tools;
    }

    public int getToolsDrawable() {
        return toolsDrawable;
    }
}
