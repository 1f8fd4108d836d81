/*
 * Holds one news record as a Realm model object: text fields, a headline date, a publishing
 * window, and a few numeric and boolean values, all of which can be null. Each public getX/setX
 * delegates to the matching realmGet$/realmSet$ method of the proxy interface, and on a plain
 * instance those simply read or write the private field. Because access goes through these
 * overridable accessors, a RealmObjectProxy subclass that overrides them handles every read and
 * write instead of the fields. No method validates, converts or cross-checks values, so any
 * combination, including all nulls, can be stored.
 */
package ch.norberen.data.pojo;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ch_norberen_data_pojo_PojoNewsRealmProxyInterface;

import java.util.Date;

public class PojoNews extends RealmObject implements RealmModel, ch_norberen_data_pojo_PojoNewsRealmProxyInterface {

    /**
     * id, news_id and row_id are separate values with no link between them, and setting one never
     * changes another, so callers decide which one identifies a record.
     */
    private String id;
    private String state;
    private String locale;
    private String news_id;
    private Date headline_date;
    private String type;
    private String title;
    private String preview;
    private String image;
    private String thumb;
    private String description;
    private String source;
    /**
     * publish_start and publish_end are stored independently, so an end earlier than the start, or
     * either one null, is accepted unchanged.
     */
    private Date publish_start;
    private Date publish_end;
    /**
     * priority, published and row_id use wrapper types, so a field that was never set reads as
     * null rather than 0 or false.
     */
    private Integer priority;
    private Boolean published;
    private Integer row_id;
    /**
     * dLastUpdate is only stored and returned here, and no method in this class refreshes it when
     * other fields change.
     */
    private Date dLastUpdate;

    /**
     * Takes no arguments and writes no field, so a new plain instance starts with every field
     * null.
     */
    public PojoNews() {
        // This runs only when the runtime object is a RealmObjectProxy. It runs before any field is written.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    /**
     * Calling realmGet$description instead of reading the field lets a subclass that overrides the
     * accessor supply the value, and every getter below works the same way.
     */
    public String getDescription() {
        return realmGet$description();
    }

    public Date getHeadline_date() {
        return realmGet$headline_date();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getImage() {
        return realmGet$image();
    }

    public String getLocale() {
        return realmGet$locale();
    }

    public String getNews_id() {
        return realmGet$news_id();
    }

    public String getPreview() {
        return realmGet$preview();
    }

    public Integer getPriority() {
        return realmGet$priority();
    }

    public Date getPublish_end() {
        return realmGet$publish_end();
    }

    public Date getPublish_start() {
        return realmGet$publish_start();
    }

    /**
     * The result may be null, so unboxing it directly, as in if (news.getPublished()), throws a
     * NullPointerException for a record whose published was never set, while
     * Boolean.TRUE.equals(news.getPublished()) yields false in that case.
     */
    public Boolean getPublished() {
        return realmGet$published();
    }

    /**
     * Assigning this to an int, as in int r = getRow_id(), throws a NullPointerException when
     * row_id is null.
     */
    public Integer getRow_id() {
        return realmGet$row_id();
    }

    public String getSource() {
        return realmGet$source();
    }

    public String getState() {
        return realmGet$state();
    }

    public String getThumb() {
        return realmGet$thumb();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getType() {
        return realmGet$type();
    }

    /**
     * On a plain instance this returns the very Date object held in dLastUpdate, so calling
     * setTime on the result changes the stored value without going through setdLastUpdate.
     */
    public Date getdLastUpdate() {
        return realmGet$dLastUpdate();
    }

    /**
     * Setters pass the value straight to the realmSet$ accessor and accept null and any content,
     * so a subclass that overrides the accessor decides how the write is handled.
     */
    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setHeadline_date(Date headline_date) {
        realmSet$headline_date(headline_date);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public void setLocale(String locale) {
        realmSet$locale(locale);
    }

    public void setNews_id(String news_id) {
        realmSet$news_id(news_id);
    }

    public void setPreview(String preview) {
        realmSet$preview(preview);
    }

    public void setPriority(Integer priority) {
        realmSet$priority(priority);
    }

    public void setPublish_end(Date publish_end) {
        realmSet$publish_end(publish_end);
    }

    public void setPublish_start(Date publish_start) {
        realmSet$publish_start(publish_start);
    }

    public void setPublished(Boolean published) {
        realmSet$published(published);
    }

    public void setRow_id(Integer row_id) {
        realmSet$row_id(row_id);
    }

    public void setSource(String source) {
        realmSet$source(source);
    }

    public void setState(String state) {
        realmSet$state(state);
    }

    public void setThumb(String thumb) {
        realmSet$thumb(thumb);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public void setdLastUpdate(Date dLastUpdate) {
        realmSet$dLastUpdate(dLastUpdate);
    }

    /**
     * The realmGet$ methods implement the proxy interface and are the only code in the class that
     * reads the private fields, each returning its field as is.
     */
    @Override
    public Date realmGet$dLastUpdate() {
        return this.dLastUpdate;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public Date realmGet$headline_date() {
        return this.headline_date;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$image() {
        return this.image;
    }

    @Override
    public String realmGet$locale() {
        return this.locale;
    }

    @Override
    public String realmGet$news_id() {
        return this.news_id;
    }

    @Override
    public String realmGet$preview() {
        return this.preview;
    }

    @Override
    public Integer realmGet$priority() {
        return this.priority;
    }

    @Override
    public Date realmGet$publish_end() {
        return this.publish_end;
    }

    @Override
    public Date realmGet$publish_start() {
        return this.publish_start;
    }

    @Override
    public Boolean realmGet$published() {
        return this.published;
    }

    @Override
    public Integer realmGet$row_id() {
        return this.row_id;
    }

    @Override
    public String realmGet$source() {
        return this.source;
    }

    @Override
    public String realmGet$state() {
        return this.state;
    }

    @Override
    public String realmGet$thumb() {
        return this.thumb;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    /**
     * The realmSet$ methods are the only writers of the fields and store the argument without
     * copying or checking it, so passing null clears the field.
     */
    @Override
    public void realmSet$dLastUpdate(Date dLastUpdate) {
        this.dLastUpdate = dLastUpdate;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$headline_date(Date headline_date) {
        this.headline_date = headline_date;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$locale(String locale) {
        this.locale = locale;
    }

    @Override
    public void realmSet$news_id(String news_id) {
        this.news_id = news_id;
    }

    @Override
    public void realmSet$preview(String preview) {
        this.preview = preview;
    }

    @Override
    public void realmSet$priority(Integer priority) {
        this.priority = priority;
    }

    @Override
    public void realmSet$publish_end(Date publish_end) {
        this.publish_end = publish_end;
    }

    @Override
    public void realmSet$publish_start(Date publish_start) {
        this.publish_start = publish_start;
    }

    @Override
    public void realmSet$published(Boolean published) {
        this.published = published;
    }

    @Override
    public void realmSet$row_id(Integer row_id) {
        this.row_id = row_id;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }

    /**
     * state is free text that is not checked against any fixed set of values, so any string, empty
     * or null, is stored.
     */
    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    @Override
    public void realmSet$thumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
