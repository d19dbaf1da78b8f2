package tv.veldalin.app;

/**
 * Plain holder for one comment: its server id, author name, text and an already formatted display
 * time.
 */
public class CommentItem {
    public int id;
    public String userName;
    public String content;
    public String time;

    public CommentItem(int _id, String _userName, String _content, String _time) {
        id = _id;
        this.userName = _userName;
        this.content = _content;
        this.time = _time;
    }
}
