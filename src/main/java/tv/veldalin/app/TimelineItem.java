package tv.veldalin.app;

public class TimelineItem {
    
    public String content;
    public int gossipId;
    public int id;
    public final FriendInfo friend;
    public int commentId;
    public long timestamp;
    public NotificationType type;

    public String title;

    /**
     * content, title and friend start non-null. type stays null until set.
     */
    public TimelineItem() {
        this.friend = new FriendInfo();
        this.content = "";
        this.title = "";
    }
}
