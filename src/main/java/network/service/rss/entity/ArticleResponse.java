package network.service.rss.entity;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The news RSS feed: one channel with its items (title, description, date, link, category and an
 * enclosed image).
 */
@Root(name = "rss", strict = false)
public class ArticleResponse {
   /**
    * strict = false lets every class here skip unknown elements. The channel itself is required,
    * so a feed without one fails to parse.
    */
   @Element(name = "channel")
   private Channel channel;

   public Channel getChannel() {
      return channel;
   }

   @Root(name = "channel", strict = false)
   public static class Channel {
      @Element(name = "title", required = false)
      private String title;

      /**
       * inline: items sit directly in the channel without a wrapper element; with none, the list
       * stays null.
       */
      @ElementList(entry = "item", inline = true, required = false)
      private List<Item> item;

      public String getTitle() {
         return title;
      }

      public List<Item> getItem() {
         return item;
      }
   }

   @Root(name = "item", strict = false)
   public static class Item {
      @Element(name = "title", required = false)
      private String title;

      /**
       * data = true matches CDATA content, so HTML in descriptions comes through as text.
       */
      @Element(name = "description", required = false, data = true)
      private String description;

      /**
       * Kept as the feed's raw text, not parsed into a date.
       */
      @Element(name = "pubDate", required = false)
      private String pubDate;

      @Element(name = "link", required = false)
      private String link;

      @Element(name = "category", required = false)
      private String category;

      @Element(name = "enclosure", required = false)
      private Enclosure enclosure;

      public String getTitle() {
         return title;
      }

      public String getDescription() {
         return description;
      }

      public String getPubDate() {
         return pubDate;
      }

      public String getLink() {
         return link;
      }

      public String getCategory() {
         return category;
      }

      public Enclosure getEnclosure() {
         return enclosure;
      }
   }

   @Root(name = "enclosure", strict = false)
   public static class Enclosure {
      /**
       * url and type are attributes of the enclosure tag, not child elements.
       */
      @Attribute(name = "url", required = false)
      private String url;

      @Attribute(name = "type", required = false)
      private String type;

      public String getUrl() {
         return url;
      }

      public String getType() {
         return type;
      }
   }
}
