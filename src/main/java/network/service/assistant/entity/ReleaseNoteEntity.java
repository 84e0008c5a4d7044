package network.service.assistant.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The release notes of one app version in one language.
 */
public class ReleaseNoteEntity {
   /**
    * Gson matches these names exactly; a missing key leaves the field null.
    */
   @SerializedName("language_code")
   private String languageCode;

   @SerializedName("text")
   private String text;

   public String getLanguageCode() {
      return languageCode;
   }

   public String getText() {
      return text;
   }
}
