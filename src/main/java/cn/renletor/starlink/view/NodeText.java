package cn.renletor.starlink.view;

/** One node of ProgressBarWithNodeView: its name, and the two lines shown under it. */
public class NodeText {
    private String name;
    private String bottomName;
    private String time;

    public void setName(String name) { this.name = name; }

    public String getBottomName() { return bottomName; }

    public void setBottomName(String bottomName) { this.bottomName = bottomName; }

    public String getTime() { return time; }

    public void setTime(String time) { this.time = time; }
}
