/*
 * Plain holder for one ban record's seven string fields, all public and null until set. toString
 * lists every field in declaration order with each value quoted, so an unset field prints as
 * 'null'.
 */
package net.galderex.mobile.chat.xmpp2;

public final class Ban {
    public String component;
    public String reason;
    public String setter;
    public String game;
    public String expireDate;
    public String source;
    public String id;

    @Override
    public final String toString() {
        return  "Ban{" +
                "component='" + component + '\'' +
                ", reason='" + reason + '\'' +
                ", setter='" + setter + '\'' +
                ", game='" + game + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", source='" + source + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
