/*
 * Stand-in backend: the data service's server ("QzoneService.FS*" commands on the socket side).
 * Each request's body is the app's length-prefixed UniPacket whose "cannon" bytes hold the
 * command's values; the answer is a UniPacket with iRet 0 (-1 for a forced update) and "cannon"
 * holding ret (0, or -1 with an errorstring when the thing asked for isn't there) and the reply's
 * values, built from the project's own cannon structs out of ServiceStore. Lists come in pages of
 * the size asked for.
 */
package backend;

import cannon.Album;
import cannon.BlogComment;
import cannon.BlogFeed;
import cannon.BlogInfo;
import cannon.BlogTitle;
import cannon.CommentFeed;
import cannon.CommentReply;
import cannon.FriendNick;
import cannon.Group;
import cannon.GroupFriend;
import cannon.GuestMessage;
import cannon.MessageFeed;
import cannon.MessageReply;
import cannon.Mood;
import cannon.MoodFeed;
import cannon.Photo;
import cannon.PhotoCmt;
import cannon.PhotoCommentFeed;
import cannon.PhotoReply;
import cannon.PhotoUploadFeed;
import cannon.Profile;
import cannon.QzoneFeed;
import cannon.ShareFeed;
import cannon.Visitor;

import backend.ServiceStore.Item;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.remote.FromServiceMsg;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public final class ServiceCommands {

  public ServiceStore store;
  final String http;

  interface Answer {
    void answer(long uin, UniPacket head, UniAttribute req, UniAttribute reply) throws Exception;
  }

  /** What the service refuses: answered with ret -1 and the text. */
  static final class Refused extends Exception {
    Refused(String text) {
      super(text);
    }
  }

  /** The store as stubs/data/service seeds it again (each test starts from it). */
  public void reseed() throws IOException {
    store = new ServiceStore(http);
  }

  ServiceCommands(SocketSide socket, String http) throws IOException {
    this.http = http;
    store = new ServiceStore(http);
    on(socket, "FSgetFriendFeedV2", (uin, h, q, r) -> {
      int after = intField(q, "aftertimestamp");
      Set<Long> who = circle(longField(q, "buid"));
      r.put("feedlist", feeds(store.list(it -> feedKind(it) && who.contains(it.owner) && (after == 0 || it.time < after)), 1, intField(q, "ps"), false));
    });
    on(socket, "FSgetUnreadFeedCount", (uin, h, q, r) -> {
      Set<Long> who = circle(uin);
      r.put("count", store.list(it -> feedKind(it) && who.contains(it.owner) && it.time > intField(q, "lft")).size());
    });
    on(socket, "FSgetFeedList", (uin, h, q, r) -> {
      long owner = longField(q, "uin");
      // the next page: the app sends the time of its last row (the "MoreFeed" marker) as stats
      int before = intField(q, "stats");
      List<Item> about = store.list(it -> it.owner == owner && it.kind.equals("message") && (before == 0 || it.time <= before));
      for (Item it : store.list(it -> it.owner == owner)) {
        for (Item c : it.replies) {
          if (c.kind.equals("comment") && c.writer != owner && (before == 0 || c.time <= before)) {
            about.add(c);
          }
        }
      }
      about.sort((a, b) -> b.time - a.time);
      r.put("feedlist", feeds(about, 1, intField(q, "ps"), true));
    });
    on(socket, "FSgetPersonFeed", (uin, h, q, r) -> {
      long owner = longField(q, "uin");
      List<Item> all = store.list(it -> it.owner == owner && feedKind(it));
      r.put("total", all.size());
      r.put("feedlist", feeds(all, intField(q, "pn"), intField(q, "ps"), true));
    });
    on(socket, "FSgetMoodListNew", (uin, h, q, r) -> {
      List<Item> all = store.list(kind("mood", longField(q, "uin")));
      r.put("total", all.size());
      r.put("moodlist", map(ServiceStore.page(all, intField(q, "pn"), intField(q, "ps")), this::mood));
    });
    on(socket, "FSgetMoodNew", (uin, h, q, r) -> {
      Item it = need("mood", longField(q, "buid"), textField(q, "tid"), "说说不存在");
      r.put("mood", mood(it));
      r.put("commentlist", map(it.replies, this::moodComment));
    });
    on(socket, "FSaddMoodNew", (uin, h, q, r) -> {
      Item it = store.post("mood", uin, uin, null);
      it.text = textField(q, "con");
      it.url = intField(q, "richtype") == 1 ? textField(q, "richval") : "";
    });
    on(socket, "FSforwardMood", (uin, h, q, r) -> {
      Item from = need("mood", longField(q, "ouin"), textField(q, "tid"), "说说不存在");
      Item it = store.post("mood", uin, uin, null);
      it.text = textField(q, "con") + " // " + store.nick(from.owner) + ": " + from.text;
      it.url = from.url;
    });
    on(socket, "FSaddCommentNew", (uin, h, q, r) ->
        store.post("comment", longField(q, "buid"), uin, need("mood", longField(q, "buid"), textField(q, "tid"), "说说不存在")).text = textField(q, "con"));
    on(socket, "FSaddReplyNew", (uin, h, q, r) -> {
      Item mood = need("mood", longField(q, "buid"), textField(q, "tid"), "说说不存在");
      store.post("reply", mood.owner, uin, comment(mood, textField(q, "cmtid"))).text = textField(q, "con");
    });
    on(socket, "FSgetBlogTitleList", (uin, h, q, r) -> {
      List<Item> all = store.list(kind("blog", longField(q, "uin")));
      r.put("total", all.size());
      r.put("titlelist", map(ServiceStore.page(all, intField(q, "pn"), intField(q, "ps")), this::blogTitle));
    });
    on(socket, "FSgetBlogInfo", (uin, h, q, r) -> {
      Item it = need("blog", longField(q, "uin"), textField(q, "blogid"), "日志不存在");
      BlogInfo info = new BlogInfo();
      info.blogId = Integer.parseInt(it.id);
      info.uin = it.owner;
      info.nickname = store.nick(it.owner);
      info.content = it.text;
      info.pubTime = it.time;
      info.replyCount = it.replies.size();
      r.put("blog", info);
    });
    on(socket, "FSgetCommentList", (uin, h, q, r) -> {
      Item it = need("blog", longField(q, "uin"), textField(q, "blogid"), "日志不存在");
      r.put("total", it.replies.size());
      r.put("commentlist", map(ServiceStore.page(it.replies, intField(q, "pn"), intField(q, "ps")), this::blogComment));
    });
    on(socket, "FSaddBlogInfo", (uin, h, q, r) -> {
      Item it = store.post("blog", uin, uin, null);
      it.title = textField(q, "title");
      it.text = textField(q, "content");
    });
    on(socket, "FSaddComment", (uin, h, q, r) ->
        store.post("comment", longField(q, "ownerid"), uin, need("blog", longField(q, "ownerid"), textField(q, "blogid"), "日志不存在")).text = textField(q, "content"));
    on(socket, "FSaddCommentReply", (uin, h, q, r) -> {
      Item blog = need("blog", longField(q, "ownerid"), textField(q, "blogid"), "日志不存在");
      store.post("reply", blog.owner, uin, comment(blog, textField(q, "commentid"))).text = textField(q, "content");
    });
    on(socket, "FSshareBlog", (uin, h, q, r) -> {
      Item of = blogOrLink(longField(q, "owneruin"), textField(q, "ownerid"));
      if (of == null) {
        throw new Refused("日志不存在");
      }
      Item it = store.post("share", uin, of.owner, null);
      it.on = of.id;
      it.title = of.title;
      it.url = of.url;
      it.text = textField(q, "reason");
    });
    on(socket, "FSquoteBlogById", (uin, h, q, r) -> {
      Item blog = need("blog", longField(q, "fromUin"), textField(q, "blogid"), "日志不存在");
      Item it = store.post("blog", uin, uin, null);
      it.title = blog.title;
      it.text = blog.text;
    });
    on(socket, "FSgetAlbumList", (uin, h, q, r) -> {
      List<Item> all = store.list(kind("album", longField(q, "uin")));
      r.put("total", all.size());
      r.put("albumlist", map(ServiceStore.page(all, intField(q, "pn"), intField(q, "ps")), this::album));
    });
    on(socket, "FSgetPhotoList", (uin, h, q, r) -> {
      List<Item> all = photos(longField(q, "uin"), textField(q, "albumid"));
      r.put("total", all.size());
      r.put("photolist", map(ServiceStore.page(all, intField(q, "pn"), intField(q, "ps")), this::photo));
    });
    on(socket, "FSgetPhoto", (uin, h, q, r) -> {
      Item it = need("photo", longField(q, "muin"), textField(q, "photoid"), "照片不存在");
      r.put("photo", photo(it));
      r.put("total", it.replies.size());
      r.put("commentlist", map(it.replies, this::photoComment));
    });
    on(socket, "FSaddPhotoComment", (uin, h, q, r) ->
        store.post("comment", longField(q, "muin"), uin, need("photo", longField(q, "muin"), textField(q, "photoid"), "照片不存在")).text = textField(q, "content"));
    on(socket, "FSaddReply", (uin, h, q, r) -> {
      Item photo = need("photo", longField(q, "muin"), textField(q, "photoid"), "照片不存在");
      store.post("reply", photo.owner, uin, comment(photo, textField(q, "cmtid"))).text = textField(q, "replyContent");
    });
    on(socket, "FSgetMessageList", (uin, h, q, r) -> {
      List<Item> all = store.list(kind("message", longField(q, "uin")));
      r.put("total", all.size());
      r.put("messagelist", map(ServiceStore.page(all, intField(q, "pn"), intField(q, "ps")), this::message));
    });
    on(socket, "FSgetMessage", (uin, h, q, r) ->
        r.put("message", message(need("message", longField(q, "uin"), textField(q, "msgid"), "留言不存在"))));
    on(socket, "FSaddMessageReply", (uin, h, q, r) -> {
      Item msg = need("message", longField(q, "ownerid"), textField(q, "messageid"), "留言不存在");
      store.post("reply", msg.owner, uin, msg).text = textField(q, "content");
    });
    on(socket, "FSupdateGroupList", (uin, h, q, r) -> {
      ArrayList<Group> groups = new ArrayList<>();
      for (String[] g : store.groupsOf(longField(q, "uin"))) {
        Group group = new Group();
        group.groupId = Integer.parseInt(g[1]);
        group.groupName = g[2];
        groups.add(group);
      }
      r.put("total", groups.size());
      r.put("grouplist", groups);
    });
    on(socket, "FSupdateFriendGroupList", (uin, h, q, r) -> {
      ArrayList<GroupFriend> members = new ArrayList<>();
      for (String[] f : store.friendsOf(longField(q, "uin"))) {
        GroupFriend member = new GroupFriend();
        member.uin = Long.parseLong(f[1]);
        member.groupId = Integer.parseInt(f[2]);
        members.add(member);
      }
      r.put("total", members.size());
      r.put("qqAgroupid", members);
    });
    on(socket, "FSupdateFriendBickList", (uin, h, q, r) -> {
      ArrayList<FriendNick> nicks = new ArrayList<>();
      for (String[] f : store.friendsOf(longField(q, "uin"))) {
        if (((List<?>) q.get("touin")).contains(Long.valueOf(f[1]))) {
          FriendNick nick = new FriendNick();
          nick.uin = Long.parseLong(f[1]);
          nick.nick = store.nick(nick.uin);
          nick.remark = f[3];
          nicks.add(nick);
        }
      }
      r.put("total", nicks.size());
      r.put("qqAnick", nicks);
    });
    on(socket, "FSupDatePortrait", (uin, h, q, r) -> {
      ArrayList<String> urls = new ArrayList<>();
      for (String each : textField(q, "uinlist").split(",")) {
        urls.add(each + "|" + portrait(Long.parseLong(each)));
      }
      r.put("purllist", urls);
    });
    on(socket, "FSgetUserInfo", (uin, h, q, r) -> {
      long who = longField(q, "uin");
      String[] p = store.profile(who);
      if (p == null) {
        throw new Refused("用户不存在");
      }
      Profile profile = new Profile();
      profile.uin = who;
      profile.nickname = p[1];
      profile.qzoneName = p[2];
      profile.gender = Byte.parseByte(p[3]);
      profile.age = Byte.parseByte(p[4]);
      profile.province = p[5];
      profile.city = p[6];
      profile.vip = Byte.parseByte(p[7]);
      profile.Portrait = portrait(who);
      r.put("profile", profile);
    });
    on(socket, "FSupdateGuestList", (uin, h, q, r) -> {
      List<Visitor> visitors = map(store.list(kind("visit", longField(q, "uin"))), it -> {
        Visitor v = new Visitor();
        v.uin = it.writer;
        v.nickname = store.nick(it.writer);
        v.portrait = portrait(it.writer);
        return v;
      });
      r.put("total", visitors.size());
      r.put("visitorlist", new ArrayList<>(visitors));
    });
    on(socket, "FSgetSignInfo", (uin, h, q, r) -> {
      int days = store.list(kind("mood", longField(q, "uin"))).size();
      r.put("count", days);
      r.put("istoday", 0);
      r.put("sdays", days);
      r.put("sindex", "");
    });
    on(socket, "FSgetVisitRightCheckBatch", (uin, h, q, r) -> {
      Set<Long> allowed = circle(longField(q, "uin"));
      StringBuilder right = new StringBuilder();
      for (Object to : (List<?>) q.get("touin")) {
        right.append(to).append(allowed.contains(to) ? "|1;" : "|0;");
      }
      r.put("userright", right.toString());
    });
    on(socket, "FScheckUpdate", (uin, h, q, r) -> {
      String version = ((String) h.get("Q-UA")).split("/")[0].replaceAll("^[A-Z]+_", "");
      if (version.compareTo(store.update.getProperty("latest")) < 0) {
        r.put("upUrl", store.update.getProperty("url"));
        r.put("upMsg", store.update.getProperty("message"));
      }
      if (version.compareTo(store.update.getProperty("oldest")) < 0) {
        r.put("iRet", -1);
      }
    });
    on(socket, "FSstartRepAccess", (uin, h, q, r) -> r.put("rand", 10));
  }

  private void on(SocketSide socket, String command, Answer answer) {
    socket.register("QzoneService." + command, request -> reply(request, answer));
  }

  private FromServiceMsg reply(FromServiceMsg request, Answer answer) throws Exception {
    byte[] wup = request.getWupBuffer();
    UniPacket head = new UniPacket();
    head.setEncodeName("utf8");
    head.decode(Arrays.copyOfRange(wup, 4, wup.length));
    UniAttribute req = new UniAttribute();
    req.setEncodeName("utf8");
    req.decode(head.get("cannon"));
    UniAttribute reply = new UniAttribute();
    reply.setEncodeName("utf8");
    try {
      answer.answer(((Number) head.get("uin")).longValue(), head, req, reply);
      reply.put("ret", 0);
    } catch (Refused e) {
      reply.put("ret", -1);
      reply.put("errorstring", e.getMessage());
    }
    UniPacket out = new UniPacket();
    out.setEncodeName("utf8");
    out.put("iRet", 0);
    if (reply.containsKey("iRet")) {
      // a forced update: the packet itself refuses (iRet -1) and carries the url and the message
      out.put("iRet", reply.get("iRet"));
      out.put("upUrl", reply.get("upUrl"));
      out.put("upMsg", reply.get("upMsg"));
    }
    out.put("cannon", reply.encode());
    byte[] body = out.encode();
    FromServiceMsg msg = SocketSide.reply(request, 1000);
    msg.putWupBuffer(ByteBuffer.allocate(body.length + 4).putInt(body.length + 4).put(body).array());
    return msg;
  }

  private static long longField(UniAttribute q, String name) {
    Object v = q.get(name);
    return v instanceof Number ? ((Number) v).longValue() : Long.parseLong((String) v);
  }

  private static int intField(UniAttribute q, String name) {
    Object v = q.get(name);
    return v == null ? 0 : (int) longField(q, name);
  }

  private static String textField(UniAttribute q, String name) {
    Object v = q.get(name);
    return v == null ? "" : String.valueOf(v);
  }

  private Item need(String kind, long owner, String id, String missing) throws Refused {
    Item it = store.find(kind, owner, id);
    if (it == null) {
      throw new Refused(missing);
    }
    return it;
  }

  private static Item comment(Item target, String id) throws Refused {
    for (Item c : target.replies) {
      if (c.id.equals(id)) {
        return c;
      }
    }
    throw new Refused("评论不存在");
  }

  private static Predicate<Item> kind(String kind, long owner) {
    return it -> it.kind.equals(kind) && it.owner == owner;
  }

  private static boolean feedKind(Item it) {
    return it.kind.equals("mood") || it.kind.equals("blog") || it.kind.equals("album") || it.kind.equals("share");
  }

  /** The user and the user's friends: whose feeds the user sees and who may visit. */
  private Set<Long> circle(long uin) {
    Set<Long> who = new HashSet<>();
    who.add(uin);
    for (String[] f : store.friendsOf(uin)) {
      who.add(Long.valueOf(f[1]));
    }
    return who;
  }

  /** The blog of that owner and id, else the share (a link's first) that a share row names, else null. */
  private Item blogOrLink(long owner, String id) {
    Item blog = store.find("blog", owner, id);
    return blog != null ? blog : store.find("share", owner, id);
  }

  private List<Item> photos(long owner, String album) {
    return store.list(it -> it.kind.equals("photo") && it.owner == owner && it.on.equals(album));
  }

  private String portrait(long uin) {
    return "http://" + http + "/img/portrait/" + uin + "/40";
  }

  private static <T> ArrayList<T> map(List<Item> items, java.util.function.Function<Item, T> to) {
    ArrayList<T> out = new ArrayList<>();
    for (Item it : items) {
      out.add(to.apply(it));
    }
    return out;
  }

  /** A page of feeds; a "MoreFeed" after the last one when more pages follow and more is set. */
  private ArrayList<QzoneFeed> feeds(List<Item> all, int pn, int ps, boolean more) {
    ArrayList<QzoneFeed> page = map(ServiceStore.page(all, pn, ps), this::feed);
    if (more && Math.max(pn, 1) * ps < all.size()) {
      QzoneFeed marker = new QzoneFeed();
      marker.feedName = "MoreFeed";
      marker.pubTime = page.get(page.size() - 1).pubTime - 1;
      page.add(marker);
    }
    return page;
  }

  private QzoneFeed feed(Item it) {
    QzoneFeed feed = new QzoneFeed();
    feed.uin = it.kind.equals("comment") || it.kind.equals("message") ? it.writer : it.owner;
    feed.nickName = store.nick(feed.uin);
    feed.pubTime = it.time;
    UniAttribute body = new UniAttribute();
    body.setEncodeName("utf8");
    if (it.kind.equals("mood")) {
      MoodFeed mood = new MoodFeed();
      mood.tid = Long.parseLong(it.id);
      mood.moodId = it.id;
      mood.ownerUin = it.owner;
      mood.content = it.text;
      mood.summary = it.text;
      mood.picUrl = it.url;
      mood.largePicUrl = it.url;
      mood.picCount = it.url.isEmpty() ? 0 : 1;
      mood.commentCount = it.replies.size();
      if (!it.replies.isEmpty()) {
        mood.replyList = new ArrayList<>(List.of(moodComment(it.replies.get(it.replies.size() - 1))));
      }
      feed.feedName = "MoodFeed";
      body.put(feed.feedName, mood);
    } else if (it.kind.equals("blog")) {
      BlogFeed blog = new BlogFeed();
      blog.blogId = Integer.parseInt(it.id);
      blog.tid = it.id;
      blog.ownerUin = it.owner;
      blog.title = it.title;
      blog.summary = it.text;
      blog.content = it.text;
      blog.commentCount = it.replies.size();
      if (!it.replies.isEmpty()) {
        blog.commentList = new ArrayList<>(List.of(blogComment(it.replies.get(it.replies.size() - 1))));
      }
      feed.feedName = "BlogFeed";
      body.put(feed.feedName, blog);
    } else if (it.kind.equals("album")) {
      PhotoUploadFeed upload = new PhotoUploadFeed();
      List<Item> photos = photos(it.owner, it.id);
      upload.albumId = it.id;
      upload.albumName = it.title;
      upload.replyCount = photos.size();
      String[][] shown = {{"", ""}, {"", ""}, {"", ""}};
      for (int k = 0; k < Math.min(3, photos.size()); k++) {
        shown[k] = new String[] {photos.get(k).id, photos.get(k).url};
      }
      upload.photoId = shown[0][0];
      upload.photoUrl = shown[0][1];
      upload.photoId2 = shown[1][0];
      upload.photoUrl2 = shown[1][1];
      upload.photoId3 = shown[2][0];
      upload.photoUrl3 = shown[2][1];
      feed.feedName = "PhotoUploadFeed";
      body.put(feed.feedName, upload);
    } else if (it.kind.equals("share")) {
      ShareFeed share = new ShareFeed();
      // a shared blog (type 30) names the blog and shows its text; a link names its first share
      Item of = it.on.isEmpty() ? it : blogOrLink(it.writer, it.on);
      share.type = of.kind.equals("blog") ? 30 : 0;
      share.title = it.title;
      share.reason = it.text;
      share.summary = of.text;
      share.resUin = of.owner;
      share.reaNickname = store.nick(of.owner);
      share.resId = of.id;
      share.shareUin = it.owner;
      share.shareNickname = store.nick(it.owner);
      share.imagesList = new ArrayList<>(it.url.isEmpty() ? List.of() : List.of(it.url));
      share.imageListSize = share.imagesList.size();
      feed.feedName = "ShareFeed";
      body.put(feed.feedName, share);
    } else if (it.kind.equals("message")) {
      MessageFeed message = new MessageFeed();
      message.ownerUin = it.owner;
      message.messageId = Integer.parseInt(it.id);
      message.content = it.text;
      feed.feedName = "MessageFeed";
      body.put(feed.feedName, message);
    } else {
      Item on = target(it);
      if (on.kind.equals("mood")) {
        MoodFeed mood = new MoodFeed();
        mood.feedType = 3;
        mood.isOwnMood = true;
        mood.moodId = it.on;
        mood.fid = it.owner;
        mood.ownerUin = it.owner;
        mood.content = on.text;
        mood.commentId = it.id;
        mood.commenterUin = it.writer;
        mood.commenterNickname = store.nick(it.writer);
        mood.commentContent = it.text;
        feed.feedName = "MoodFeed";
        body.put(feed.feedName, mood);
      } else if (on.kind.equals("photo")) {
        PhotoCommentFeed comment = new PhotoCommentFeed();
        comment.feedType = 1;
        comment.ownerUin = it.owner;
        comment.albumId = on.on;
        comment.photoId = it.on;
        comment.imageUrl = on.url;
        comment.commentId = Integer.parseInt(it.id);
        comment.commenterUin = it.writer;
        comment.commentContent = it.text;
        feed.feedName = "PhotoCommentFeed";
        body.put(feed.feedName, comment);
      } else {
        CommentFeed comment = new CommentFeed();
        comment.ownerUin = it.owner;
        comment.targetId = Integer.parseInt(it.on);
        comment.targetTitle = on.title;
        comment.commentId = Integer.parseInt(it.id);
        comment.commenterUin = it.writer;
        comment.commenterNickname = store.nick(it.writer);
        comment.commentContent = it.text;
        feed.feedName = "CommentFeed";
        body.put(feed.feedName, comment);
      }
    }
    feed.feedData = body.encode();
    return feed;
  }

  /** The mood, blog or photo a comment is on. */
  private Item target(Item comment) {
    return store.list(it -> it.replies.contains(comment)).get(0);
  }

  private Mood mood(Item it) {
    Mood mood = new Mood();
    mood.uin = it.owner;
    mood.moodId = it.id;
    mood.nickname = store.nick(it.owner);
    mood.content = it.text;
    mood.time = it.time;
    mood.picUrl = it.url;
    mood.commentCount = it.replies.size();
    mood.replyList = map(it.replies, this::reply);
    return mood;
  }

  private Mood moodComment(Item c) {
    Mood comment = new Mood();
    comment.uin = c.writer;
    comment.moodId = c.on;
    comment.commentId = c.id;
    comment.nickname = store.nick(c.writer);
    comment.content = c.text;
    comment.time = c.time;
    comment.replyList = map(c.replies, this::reply);
    return comment;
  }

  private CommentReply reply(Item r) {
    CommentReply reply = new CommentReply();
    reply.uin = r.writer;
    reply.nickname = store.nick(r.writer);
    reply.content = r.text;
    reply.time = r.time;
    return reply;
  }

  private BlogTitle blogTitle(Item it) {
    BlogTitle title = new BlogTitle();
    title.blogId = Integer.parseInt(it.id);
    title.ownerUin = it.owner;
    title.title = it.title;
    title.summary = it.text;
    title.pubTime = it.time;
    title.commentCount = it.replies.size();
    return title;
  }

  private BlogComment blogComment(Item c) {
    BlogComment comment = new BlogComment();
    comment.commentId = Integer.parseInt(c.id);
    comment.uin = c.writer;
    comment.nickname = store.nick(c.writer);
    comment.content = c.text;
    comment.time = c.time;
    comment.replyList = map(c.replies, this::reply);
    return comment;
  }

  private Album album(Item it) {
    Album album = new Album();
    List<Item> photos = photos(it.owner, it.id);
    album.albumId = it.id;
    album.ownerUin = it.owner;
    album.name = it.title;
    album.coverUrl = photos.isEmpty() ? "" : photos.get(0).url;
    album.photoCount = photos.size();
    album.updateTime = it.time;
    return album;
  }

  private Photo photo(Item it) {
    Photo photo = new Photo();
    photo.albumId = it.on;
    photo.photoId = it.id;
    photo.ownerUin = it.owner;
    photo.name = it.title;
    photo.imageUrl = it.url;
    photo.thumbUrl = it.url;
    photo.uploadTime = it.time;
    photo.commentCount = it.replies.size();
    return photo;
  }

  private PhotoCmt photoComment(Item c) {
    PhotoCmt comment = new PhotoCmt();
    comment.commentId = Integer.parseInt(c.id);
    comment.uin = c.writer;
    comment.nickname = store.nick(c.writer);
    comment.content = c.text;
    comment.time = c.time;
    comment.replyList = map(c.replies, r -> {
      PhotoReply reply = new PhotoReply();
      reply.uin = r.writer;
      reply.nickname = store.nick(r.writer);
      reply.content = r.text;
      reply.time = r.time;
      return reply;
    });
    return comment;
  }

  private GuestMessage message(Item it) {
    GuestMessage message = new GuestMessage();
    message.id = Integer.parseInt(it.id);
    message.uin = it.writer;
    message.nickname = store.nick(it.writer);
    message.content = it.text;
    message.time = it.time;
    message.replyCount = it.replies.size();
    message.replyList = map(it.replies, r -> {
      MessageReply reply = new MessageReply();
      reply.uin = r.writer;
      reply.nickname = store.nick(r.writer);
      reply.content = r.text;
      return reply;
    });
    return message;
  }
}
