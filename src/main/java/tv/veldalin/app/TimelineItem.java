package tv.veldalin.app;

public class TimelineItem {
    
    public String content;
    public int commentCount;
    public int id;
    public final FriendInfo impression;
    public int likeCount;
    public long timestamp;
    public NotificationType type;

    public String title;

    /**
     * content, title and impression start non-null. type stays null until set.
     */
    public TimelineItem() {
        this.impression = new FriendInfo();
        this.content = "";
        this.title = "";
    }
}
