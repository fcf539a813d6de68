/*
 * Pulls text values out of raw XML bytes by dotted element paths. Each path registered through
 * setParsePath is stored with "*" and its result index appended. setDataAndParse then walks the
 * bytes once, recursing level by level, and appends every matching element's text under that index
 * for getResult or getMultiResult. The lock serializes path changes, parsing and clearing, but the
 * result getters read without it. Paths must be set before the data is given, because parsing is
 * skipped when none are registered.
 */
package com.tencent.miniqqmusic.basic.protocol;

import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.util.Vector;

/**
 * <p>
 * 这是一个Xml读取类。
 * 只提供一种类似于XPath的检索算法，
 * 路径用“.”分隔各层节点名。
 * 
 */
public class XmlReader {
    /**
     * 代表位置的符号。一般放在路径的最后面。
     */
    public static final String positionSign = "*";
    /**
     * 路径的层级分隔符号。
     */
    private static final String levelSign = ".";

    /**
     * Input bytes and scan position, valid only during a parse; every helper below advances
     * location as it reads.
     */
    private byte[] data;
    private int location = 0;
    /**
     * 需要获得的路径
     */
    private Vector<String> thePath;
    /**
     * 存放搜索结果
     */
    private Vector<String>[] result;

    /**
     * 用来锁定thePath，防止同时读取和修改thePath.
     */
    private final Object lock = new Object();

    /**
     * 添加一个需要解析的路径（不包含根节点）。
     * 
     * @param path
     *            路径。
     * @return 值位置序号,返回-1，表示传递进来的非法参数。
     */
    public int setParsePath(String path) {
        if (path == null) {
            return -1;
        }
        synchronized (lock) {
            // The parser reads the digits after '*' as a result index, so a path that already
            // contains '*' would be misread and is refused.
            if (path.indexOf(positionSign) != -1) {
                MusicLog.d("setParsePath ERROR", "path含有非法字符");
                return -1;
            }
            if (thePath == null) {
                thePath = new Vector<String>();
            }
            // The index is the current count: a first path "body.item.gl" is stored as
            // "body.item.gl*0" and 0 is returned.
            int result = thePath.size();
            thePath.add(path +
                    positionSign + result); // 记录位置
            return result;
        }
    }

    /**
     * 添加多个需要解析的路径（不包含根节点）。
     * 
     * @param path
     *            路径
     */
    public void setParsePath(String[] path) {
        if (path == null) {
            return;
        }
        synchronized (lock) {
            for (int i = 0; i < path.length; i++) {
                // One bad entry drops every registered path, including those from earlier calls,
                // and the rest of the array is not read; a null element throws
                // NullPointerException.
                if (path[i].indexOf(positionSign) != -1) {
                    MusicLog.d("setParsePath ERROR", "path含有非法字符");
                    thePath = null;
                    return;
                }

                if (thePath == null) {
                    thePath = new Vector<String>();
                }
                int result = thePath.size();
                thePath.add(path[i] +
                        positionSign + result); // 记录位置
            }
        }
    }

    public void clearParsePath() {
        synchronized (lock) {
            thePath = null;
        }
    }

    public void clearResult() {
        synchronized (lock) {
            result = null;
        }
    }

    /**
     * 给出数据，启动解析。 只有在设置了路径以后才解析
     * 
     * @param theData
     */
    public void setDataAndParse(byte[] theData) {
        synchronized (lock) {
            if (thePath != null) {
                data = theData;
                // Clearing result first keeps values from an earlier document from mixing with the
                // new one.
                location = 0;
                result = null;
                startParse();
                data = null; // 解析完就可以释放内存了。
            }
        }
    }

    public String getResult(int id) {
        Vector<String> vt = getMultiResult(id);
        // Only the first match is returned; repeated elements are all available through
        // getMultiResult, in document order.
        return (vt != null) ? (vt.elementAt(0)) : null;
    }

    public Vector<String> getMultiResult(int id) {
        return (thePath != null && result != null &&
                id >= 0 && id < result.length &&
                result[id] != null) ? (result[id])
                : null;
    }

    private void startParse() {
        try {
            if (data != null) {
                result = null;
                // One slot per registered path, filled lazily, so a path that never matches leaves
                // null.
                result = new Vector[thePath.size()];
                parse(thePath);
            }
        } catch (Exception e1) {
            MusicLog.e("xml parse error", e1);
        }
    }

    /**
     * 解析算法。
     * 具体目的是把need里面的位置对应的值都存入result里面。
     * 做了递归的算法
     * 
     * @param need
     *            一般情况下设置为thePath,在递归的算法中，作为递归判断条件
     */
    private void parse(Vector<String> need) {
        // Each call handles the children of one element: getNextName yields them one by one and
        // returns null at the parent's closing tag, which ends the loop.
        Vector<String> fatherName = new Vector<String>();
        Vector<Vector<String>> contentStr = new Vector<Vector<String>>();

        for (String tmpName = getNextName();
                tmpName != null;
                tmpName = getNextName()) {

            // The separator keeps prefixes apart: tag "ite" becomes "ite." and does not match
            // "item.gl*0". A tag with attributes, read as "item id='1'", matches no path.
            String nameAndLevel = tmpName
                    + XmlReader.levelSign; // 和下层路径的分隔符合并
            String nameAndPosition = tmpName
                    + XmlReader.positionSign;
            int res = -1; // 如果不是负数，表示是要取的数据
            fatherName.removeAllElements();
            contentStr.removeAllElements();
            for (int i = 0; i < need.size(); i++) {
                String tmpNeed = need.elementAt(i);
                // A path ending at this element ("name*N") makes it a target with index N; the
                // first such path stops the scan of need.
                if (tmpNeed.startsWith(nameAndPosition)) {
                    res = Integer.parseInt(tmpNeed.substring(nameAndPosition
                            .length()));
                    break;
                } else if (tmpNeed.startsWith(nameAndLevel)) {
                    // Paths that continue below this element are grouped by their remaining tail;
                    // since every entry added to fatherName is tmpName, all tails land in one
                    // group.
                    for (int j = 0; j < fatherName.size() + 1; j++) {
                        if (j >= fatherName.size()) {
                            fatherName.addElement(tmpName);

                            Vector<String> tmp = new Vector<String>();
                            tmp.addElement(tmpNeed.substring(nameAndLevel
                                    .length()));
                            contentStr.addElement(tmp);
                            break;
                        } else if (fatherName.elementAt(j).equals(tmpName)) {
                            contentStr.elementAt(j).addElement(
                                    tmpNeed.substring(nameAndLevel.length()));
                            break;
                        }
                    }
                }
            }
            // 递归要向下搜索。
            if (contentStr.size() > 0) {
                for (int i = 0; i < contentStr.size(); i++) {
                    parse(contentStr.elementAt(i));
                }
            } else if (res >= 0) {
                if (result[res] == null) {
                    result[res] = new Vector<String>();
                }
                // Each repeated matching element, such as several item siblings, appends its own
                // value.
                result[res].add(getText());
            } else {
                // Skips the whole element, nested children included, so the next getNextName
                // starts at a sibling.
                ignore(); // 其它的节点忽略。
            }
        }
    }

    /**
     * 得到下一个标签的名字。遇到结束标签或者没有则会返回null
     * 
     * @return 找到的XML标签名字
     */
    private String getNextName() {
        // Stops six bytes short of the end and returns null there, which also ends every level of
        // the walk.
        while (location < (data.length - 6)) {
            if (data[location++] == (byte) '<') {
                // A closing tag ends the current level; only '/' and two more bytes are skipped
                // here, and the next scan moves on to the following '<'.
                if (data[location] == '/') {
                    location += 3;
                    return null;
                } else if (data[location] == '?') {
                    location++;
                    return getNextName();
                } else {
                    int start = location;
                    while (location < (data.length - 4)) {
                        if (data[++location] == '>') {
                            location++;
                            // Self-closing elements like "<a/>" carry no content and are skipped.
                            // For "<gl>", start is 1, the loop stops with location 4, and the name
                            // is 4 - 1 - 1 = 2 bytes, "gl".
                            if (data[location - 2] == '/') {
                                return getNextName();
                            } else {
                                return new String(data, start, location
                                        - start - 1);
                            }
                        }
                    }
                    break;
                }
            }
        }
        return null;
    }

    private String getText() {
        // Runs from right after the opening tag's '>' to the '<' of its closing tag, found by
        // ignore; "<gl>12</gl>" yields "12", and any nested markup is kept as text.
        int start = location;
        int end = ignore();
        String res;
        // end is -1 when no closing tag is found, and equals start for an empty element; both give
        // an empty string.
        if (end >= start) {
            byte[] newData = new byte[end - start];
            System.arraycopy(data, start, newData, 0, newData.length);
            res = null;
            try {
                // UTF-8 is tried first; on failure the platform default charset decodes the same
                // bytes.
                res = new String(newData, "UTF-8");
            } catch (Exception e) {
            }
            if (res == null) {
                res = new String(newData);
            }
        } else {
            res = "";
        }
        if (res == null) {
            res = "";
        }
        res = replace(res, "&lt;", "<");
        res = replace(res, "&gt;", ">");
        res = replace(res, "&quot;", "\"");
        res = replace(res, "&apos;", "'");
        // "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;", not "<".
        res = replace(res, "&amp;", "&");
        return res;
    }

    /**
     * Moves past the end of the current element and returns where its closing markup starts: the
     * '<' of "</...>", the '/' of "/>", or -1 when the data runs out. Nested opening tags recurse
     * so their closings are consumed first; location ends just past the closing '>'.
     */
    private int ignore() {
        while (location < data.length) {
            if (data[location] == '<' && location < (data.length - 1)) {
                if (data[location + 1] == '?') {
                    location++;
                    continue;
                } else if (data[location + 1] == '/') {
                    int res = location;
                    location += 2;
                    while (location < data.length) {
                        if (data[location++] == '>') {
                            return res;
                        }
                    }
                    continue;
                } else {
                    location++;
                    ignore();
                    continue;
                }
            } else if (data[location] == '/' && location < (data.length - 1)) {
                if (data[location + 1] == '>') {
                    int res = location;
                    location += 2;
                    return res;
                }
            }
            location++;
        }
        return -1;
    }

    /**
     * Literal, non-overlapping, left-to-right replacement without regular expressions; input
     * lacking oldValue is returned as is. Example: "a&lt;b&lt;" with "&lt;" to "<" gives "a<b<".
     */
    private String replace(String string, String oldValue, String newValue) {
        int last = 0;
        int iPos = string.indexOf(oldValue);

        if (iPos != -1) {
            StringBuffer strBuffer = new StringBuffer();
            do {
                strBuffer.append(string.substring(last, iPos)).
                        append(newValue);
                last = iPos + oldValue.length();
                iPos = string.indexOf(oldValue, last);
            } while (iPos != -1);
            strBuffer.append(string.substring(last));

            string = strBuffer.toString();
        }
        return string;
    }
}
