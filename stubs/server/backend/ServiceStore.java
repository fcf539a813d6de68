/*
 * Stand-in backend: the data service's store, in memory, seeded from stubs/data/service/ (one
 * tab-separated file per kind, described by its first line). What the app posts is added here and
 * comes back in later lists. Times are given as seconds before the stand-in starts; "{http}" in a
 * url stands for the stand-in's own http side.
 */
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class ServiceStore {

  /** One thing the service keeps: a mood, blog, album, photo, share, message, comment or visit. */
  public static final class Item {
    public final String kind;
    public final long owner;
    public final String id;
    /** When it was posted; an album's, when its last photo was uploaded. */
    public int time;
    public final long writer;
    public String title = "";
    public String text = "";
    public String url = "";
    /**
     * The album of a photo; the thing (tid, blog id, photo id) a comment is on; the blog or the
     * link's first share that a share is of (its writer their owner).
     */
    public String on = "";
    public final List<Item> replies = new ArrayList<>();

    Item(String kind, long owner, String id, int time, long writer) {
      this.kind = kind;
      this.owner = owner;
      this.id = id;
      this.time = time;
      this.writer = writer;
    }
  }

  final Map<Long, String[]> profiles = new HashMap<>();
  final List<String[]> groups = new ArrayList<>();
  final List<String[]> friends = new ArrayList<>();
  final List<Item> items = new ArrayList<>();
  /** The latest version, its url and message (update.properties); tests may change them. */
  public final Properties update = new Properties();
  private int lastId = 100000;

  ServiceStore(String http) throws IOException {
    Path dir = Paths.get("stubs/data/service");
    for (String[] r : rows(dir, "profiles.tsv")) {
      profiles.put(Long.valueOf(r[0]), r);
    }
    groups.addAll(rows(dir, "groups.tsv"));
    friends.addAll(rows(dir, "friends.tsv"));
    for (String[] r : rows(dir, "moods.tsv")) {
      add("mood", r[0], r[1], r[2], r[0]).text = r[3];
      last().url = r.length > 4 ? r[4].replace("{http}", http) : "";
    }
    for (String[] r : rows(dir, "blogs.tsv")) {
      add("blog", r[0], r[1], r[2], r[0]).title = r[3];
      last().text = r[4];
    }
    for (String[] r : rows(dir, "albums.tsv")) {
      add("album", r[0], r[1], r[2], r[0]).title = r[3];
    }
    for (String[] r : rows(dir, "photos.tsv")) {
      add("photo", r[0], r[2], r[3], r[0]).on = r[1];
      last().title = r[4];
      last().url = r[5].replace("{http}", http);
    }
    for (String[] r : rows(dir, "shares.tsv")) {
      add("share", r[0], r[1], r[2], r[0]).title = r[3];
      last().text = r[4];
      last().url = r[5].replace("{http}", http);
    }
    for (String[] r : rows(dir, "messages.tsv")) {
      add("message", r[0], r[1], r[3], r[2]).text = r[4];
    }
    for (String[] r : rows(dir, "visitors.tsv")) {
      add("visit", r[0], r[1], r[2], r[1]);
    }
    for (String[] r : rows(dir, "comments.tsv")) {
      Item target = find(r[0], Long.parseLong(r[1]), r[2]);
      Item comment = new Item("comment", target.owner, r[3], now() - Integer.parseInt(r[5]), Long.parseLong(r[4]));
      comment.on = r[2];
      comment.text = r[6];
      target.replies.add(comment);
    }
    try (InputStream in = Files.newInputStream(dir.resolve("update.properties"))) {
      update.load(in);
    }
    update.setProperty("url", update.getProperty("url").replace("{http}", http));
  }

  private static List<String[]> rows(Path dir, String file) throws IOException {
    return Files.readAllLines(dir.resolve(file)).stream()
        .filter(line -> !line.startsWith("#") && !line.isBlank())
        .map(line -> line.split("\t", -1)).collect(Collectors.toList());
  }

  private Item add(String kind, String owner, String id, String time, String writer) {
    Item item = new Item(kind, Long.parseLong(owner), id, now() - Integer.parseInt(time), Long.parseLong(writer));
    items.add(item);
    return item;
  }

  private Item last() {
    return items.get(items.size() - 1);
  }

  public synchronized String nick(long uin) {
    String[] p = profiles.get(uin);
    return p == null ? String.valueOf(uin) : p[1];
  }

  public synchronized String[] profile(long uin) {
    return profiles.get(uin);
  }

  /** The owner's friends (uin, group id, remark). */
  public synchronized List<String[]> friendsOf(long owner) {
    return friends.stream().filter(f -> Long.parseLong(f[0]) == owner).collect(Collectors.toList());
  }

  public synchronized List<String[]> groupsOf(long owner) {
    return groups.stream().filter(g -> Long.parseLong(g[0]) == owner).collect(Collectors.toList());
  }

  /** The items that match, newest first (of two at the same second, the one added later). */
  public synchronized List<Item> list(Predicate<Item> which) {
    List<Item> found = items.stream().filter(which).collect(Collectors.toList());
    Collections.reverse(found);
    found.sort(Comparator.comparingInt((Item i) -> i.time).reversed());
    return found;
  }

  public synchronized Item find(String kind, long owner, String id) {
    for (Item item : items) {
      if (item.kind.equals(kind) && item.owner == owner && item.id.equals(id)) {
        return item;
      }
    }
    return null;
  }

  /** Adds a new item now, with a fresh numeric id; a reply or comment goes under its target. */
  public synchronized Item post(String kind, long owner, long writer, Item target) {
    Item item = new Item(kind, owner, String.valueOf(++lastId), now(), writer);
    if (target == null) {
      items.add(item);
    } else {
      item.on = target.id;
      target.replies.add(item);
    }
    return item;
  }

  /**
   * Adds an uploaded photo now to the owner's album of that id, made (named "Uploads") when there
   * is none; the album then counts as posted with the photo, its time the photo's.
   */
  public synchronized Item upload(long owner, String album, String name, String url) {
    Item into = find("album", owner, album);
    if (into == null) {
      into = new Item("album", owner, album, now(), owner);
      into.title = "Uploads";
    }
    items.remove(into);
    Item photo = post("photo", owner, owner, null);
    photo.on = album;
    photo.title = name;
    photo.url = url;
    into.time = photo.time;
    items.add(into);
    return photo;
  }

  static int now() {
    return (int) (System.currentTimeMillis() / 1000L);
  }

  /** One page (1-based) of a list. */
  static <T> List<T> page(List<T> all, int pn, int ps) {
    int from = Math.min(all.size(), Math.max(0, (Math.max(pn, 1) - 1) * ps));
    return new ArrayList<>(all.subList(from, Math.min(all.size(), from + ps)));
  }
}
