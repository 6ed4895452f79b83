/*
 * Models a post and the pieces it carries: text, audio, an untyped video value, images ordered by
 * integer key, links, a file, a location and keywords, plus author, baby and counter fields. The
 * two static helpers convert between these pieces and JSON text through JsonUtils: buildVideoObj
 * turns the loose video value into a Video, and buildLocationJson writes a Location out. Data is
 * mutable through many setters, so a caller can fill one instance field by field or change
 * counters and flags in place, while Image, Video, Location, Links and FileBean are small value
 * types nested inside it.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.utils.JsonUtils;

import dk.zenvenix.net.retorfit.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FirstResult extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The "video" value of a post is a free JSON object; this reads it as a Video (null when absent).
     */
    public static Video buildVideoObj(Object video) {
        // Both null and the empty string mean no video, so neither reaches the parser.
        if (video == null || "".equals(video)) {
            return null;
        }
        // A String is handed to the parser as JSON text unchanged; any other object, such as a
        // map, is first written out with toJsonString and then parsed, so both forms end up going
        // through the same Video parse. A non-empty String therefore skips the extra write step.
        return JsonUtils.fromJsonString(video instanceof String ? (String) video : JsonUtils.toJsonString(video), Video.class);
    }

    /**
     * Returns null for a null location without calling JsonUtils; any other location is written
     * out whole as JSON text, loc list included.
     */
    public static String buildLocationJson(Location location) {
        return location == null ? null : JsonUtils.toJsonString(location);
    }

    /**
     * A post record with both a long _id and an int id, which are separate fields; nothing here
     * keeps them in step.
     */
    public static class Data implements Serializable {
        private long _id;
        private int id;
        private long fId;
        private long babyId;
        private long userId;
        private long editId;
        private String title;
        private String content;
        private String audio;
        private int aTime;
        /**
         * Typed Object, so it can hold either JSON text or any other object; buildVideoObj accepts
         * both forms and returns a Video.
         */
        private Object video;
        /**
         * A TreeMap, so images iterate in ascending key order: keys 2, 0 and 1 come out as 0, 1, 2
         * whatever order they were put in.
         */
        private TreeMap<Integer, Image> images;
        /**
         * A plain list of strings kept apart from images; setImages does not touch it and there is
         * no setter for pics.
         */
        private List<String> pics;
        private List<String> tags;
        /**
         * Elements are FamilyKeyword records, each with id, name, role and position.
         */
        private List<FamilyKeyword> keywords;
        private Links links;
        private Location location;
        private FileBean file;
        private String babyNick;
        private String babyName;
        private String babyAvatar;
        private String avatar;
        private long birthday;
        private String userNick;
        private String userNickName;
        private String userAvatar;
        private String relationNick;
        /**
         * day is an int kept apart from the long birthday and timestamp; none of them is derived
         * from another here.
         */
        private int day;
        private long timestamp;
        private long createTime;
        private long updateTime;
        /**
         * sortBy is a long with only a getter, so a caller cannot change a post's sort value
         * through this class.
         */
        private long sortBy;
        private int status;
        private int role;
        private int black;
        private int delete;
        private int choiceness;
        private int order;
        private int collection;
        private int invite;
        private int isFollow;
        private int setTalk;
        private int talk;
        private int praised;
        private int praiseCnt;
        private int commentCnt;
        private int shareCnt;
        private int seekTo;
        /**
         * Boolean flags read false and int counters 0 when never set, so a missing value cannot be
         * told apart from an explicit false or zero.
         */
        private boolean closePubFirst;
        private boolean followUser;
        private boolean visibilityFollow;
        private boolean contentExpanded;
        private int limit;
        private int count;
        private boolean edit;

        public long get_id() {
            return _id;
        }

        /**
         * _id can be set, but id has no setter and keeps whatever value it was built with.
         */
        public void set_id(long id) {
            this._id = id;
        }

        public int getId() {
            return id;
        }

        public long getfId() {
            return fId;
        }

        public long getBabyId() {
            return babyId;
        }

        public long getUserId() {
            return userId;
        }

        public long getEditId() {
            return editId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAudio() {
            return audio;
        }

        public int getaTime() {
            return aTime;
        }

        public Object getVideo() {
            return video;
        }

        public TreeMap<Integer, Image> getImages() {
            return images;
        }

        public List<String> getPics() {
            return pics;
        }

        public List<String> getTags() {
            return tags;
        }

        public List<FamilyKeyword> getKeywords() {
            return keywords;
        }

        public Links getLinks() {
            return links;
        }

        public Location getLocation() {
            return location;
        }

        public FileBean getFile() {
            return file;
        }

        public String getBabyNick() {
            return babyNick;
        }

        public String getBabyName() {
            return babyName;
        }

        public String getBabyAvatar() {
            return babyAvatar;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getBirthday() {
            return birthday;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getRelationNick() {
            return relationNick;
        }

        public int getDay() {
            return day;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public long getSortBy() {
            return sortBy;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Status, role and the flag and counter setters below let a list item be updated in place;
         * the change stays in this object, since nothing here sends it anywhere.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getBlack() {
            return black;
        }

        public int getDelete() {
            return delete;
        }

        public int getChoiceness() {
            return choiceness;
        }

        public void setChoiceness(int choiceness) {
            this.choiceness = choiceness;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getCollection() {
            return collection;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }

        public int getInvite() {
            return invite;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public int getSetTalk() {
            return setTalk;
        }

        public int getTalk() {
            return talk;
        }

        public void setTalk(int talk) {
            this.talk = talk;
        }

        public int getPraised() {
            return praised;
        }

        public void setPraised(int praised) {
            this.praised = praised;
        }

        public int getPraiseCnt() {
            return praiseCnt;
        }

        /**
         * Takes the new count as given; no method here adjusts praiseCnt together with praised, so
         * a caller that toggles one must set the other itself.
         */
        public void setPraiseCnt(int praiseCnt) {
            this.praiseCnt = praiseCnt;
        }

        public int getCommentCnt() {
            return commentCnt;
        }

        public void setCommentCnt(int commentCnt) {
            this.commentCnt = commentCnt;
        }

        public int getShareCnt() {
            return shareCnt;
        }

        public void setShareCnt(int shareCnt) {
            this.shareCnt = shareCnt;
        }

        public int getSeekTo() {
            return seekTo;
        }

        public void setSeekTo(int seekTo) {
            this.seekTo = seekTo;
        }

        /**
         * closePubFirst and followUser have getters only, while visibilityFollow and
         * contentExpanded below can also be set.
         */
        public boolean isClosePubFirst() {
            return closePubFirst;
        }

        public boolean isFollowUser() {
            return followUser;
        }

        public boolean isVisibilityFollow() {
            return visibilityFollow;
        }

        public void setVisibilityFollow(boolean visibilityFollow) {
            this.visibilityFollow = visibilityFollow;
        }

        public boolean isContentExpanded() {
            return contentExpanded;
        }

        public void setContentExpanded(boolean contentExpanded) {
            this.contentExpanded = contentExpanded;
        }

        public int getLimit() {
            return limit;
        }

        public int getCount() {
            return count;
        }

        public boolean isEdit() {
            return edit;
        }

        /**
         * The setters from here down cover the authoring fields (ids, names, texts, media, links,
         * file, location, keywords, tags and time values), so a new post can be assembled field by
         * field.
         */
        public void setBabyId(long babyId) {
            this.babyId = babyId;
        }

        public void setBabyNick(String babyNick) {
            this.babyNick = babyNick;
        }

        public void setBabyAvatar(String babyAvatar) {
            this.babyAvatar = babyAvatar;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Stores the given map itself, so later changes to that map show up in this post.
         */
        public void setImages(TreeMap<Integer, Image> images) {
            this.images = images;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public void setaTime(int aTime) {
            this.aTime = aTime;
        }

        /**
         * Accepts any object, JSON text or otherwise; buildVideoObj later reads either form.
         */
        public void setVideo(Object video) {
            this.video = video;
        }

        public void setLinks(Links links) {
            this.links = links;
        }

        public void setFile(FileBean file) {
            this.file = file;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public void setKeywords(List<FamilyKeyword> keywords) {
            this.keywords = keywords;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * An image entry with a url, an int size, a timestamp and the int fields w and h; url is the
     * only value a setter can change after construction.
     */
    public static class Image implements Serializable {
        private String url;
        private int size;
        private long timestamp;
        private int w;
        private int h;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getSize() {
            return size;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }

        /**
         * Sets every field at once; Image declares no other constructor, so Java supplies no
         * no-argument one.
         */
        public Image(String url, int size, long timestamp, int w, int h) {
            this.url = url;
            this.size = size;
            this.timestamp = timestamp;
            this.w = w;
            this.h = h;
        }
    }

    /**
     * A video entry with url, img, thumbnailUri, int id, type, t, w, h and size values and a vid
     * string; only url, img and vid have setters.
     */
    public static class Video implements Serializable {
        private String url;
        private String img;
        private String thumbnailUri;
        private int id;
        private int type;
        private int t;
        private int w;
        private int h;
        private int size;
        private String vid;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getThumbnailUri() {
            return thumbnailUri;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getT() {
            return t;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }

        public int getSize() {
            return size;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        /**
         * Takes all ten fields in declaration order; thumbnailUri is set only here, as it has no
         * setter.
         */
        public Video(String url, String img, String thumbnailUri, int id, int type, int t, int w, int h, int size, String vid) {
            this.url = url;
            this.img = img;
            this.thumbnailUri = thumbnailUri;
            this.id = id;
            this.type = type;
            this.t = t;
            this.w = w;
            this.h = h;
            this.size = size;
            this.vid = vid;
        }
    }

    /**
     * An address record with a loc list of two doubles, codes and names from nation down to street
     * number, a type, a name, an address and a category. type, name, addr and loc have setters;
     * the place names and codes are fixed once built.
     */
    public static class Location implements Serializable {
        /**
         * Holds two values when set through the constructor, or null if either coordinate was
         * missing.
         */
        private List<Double> loc;
        private String nationCode;
        private String adcode;
        private String nation;
        private String province;
        private String city;
        private String district;
        private String street;
        private String streetNumber;
        private int type;
        private String name;
        private String addr;
        private String category;

        public List<Double> getLoc() {
            return loc;
        }

        /**
         * Stores whatever list is given with no check on its size or order, unlike the
         * constructor, so a caller must supply the lat-first pair itself.
         */
        public void setLoc(List<Double> loc) {
            this.loc = loc;
        }

        public String getNationCode() {
            return nationCode;
        }

        public String getAdcode() {
            return adcode;
        }

        public String getNation() {
            return nation;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getStreet() {
            return street;
        }

        public String getStreetNumber() {
            return streetNumber;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getCategory() {
            return category;
        }

        /**
         * loc is kept as [lat, lng].
         */
        public Location(Double lng, Double lat, String nationCode, String adcode, String nation, String province, String city,
                        String district, String street, String streetNumber, int type, String name, String addr, String category) {
            // Both coordinates must be present; if either is null, loc stays null instead of
            // holding a one-element list. Example: lng 120.1 and lat 30.2 give loc [30.2, 120.1],
            // so callers pass longitude before latitude even though the list stores latitude
            // first.
            if (lng != null && lat != null) {
                this.loc = new ArrayList<>();
                this.loc.add(lat);
                this.loc.add(lng);
            }
            this.nationCode = nationCode;
            this.adcode = adcode;
            this.nation = nation;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = streetNumber;
            this.type = type;
            this.name = name;
            this.addr = addr;
            this.category = category;
        }
    }

    /**
     * A named link of name and url, both fixed once set.
     */
    public static class Links implements Serializable {
        private String name;
        private String url;

        /**
         * Keeps a no-argument form, which Java would not supply once the two-argument constructor
         * exists.
         */
        public Links() {
        }

        public Links(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A named file shaped like Links, but its url can be replaced through setUrl while name stays
     * fixed.
     */
    public static class FileBean implements Serializable {
        private String name;
        private String url;

        public FileBean() {
        }

        public FileBean(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
