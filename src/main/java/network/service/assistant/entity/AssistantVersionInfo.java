package network.service.assistant.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The newest app version and the oldest one still supported, each with its release notes.
 */
public class AssistantVersionInfo {
   /**
    * Gson fills these fields by reflection; a key missing from the JSON leaves its field null, so
    * either version may be null.
    */
   @SerializedName("latest")
   private Version latest;

   @SerializedName("last_supported")
   private Version lastSupported;

   public Version getLatest() {
      return latest;
   }

   public Version getLastSupported() {
      return lastSupported;
   }

   public static class Version {
      @SerializedName("version_number")
      private String versionNumber;

      @SerializedName("release_notes")
      private List<ReleaseNoteEntity> releaseNotes;

      public String getVersionNumber() {
         return versionNumber;
      }

      public List<ReleaseNoteEntity> getReleaseNotes() {
         return releaseNotes;
      }
   }
}
