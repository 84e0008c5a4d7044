/*
 * Upgrades the settings schema through the untyped DynamicRealm API, working on classes and fields
 * by string name rather than through the model classes. Only a file whose oldVersion is 0 is
 * changed. newVersion is not read, so files at any other version pass through as they are. Each
 * change first checks that its class exists, so a file lacking one of the classes still gets the
 * other changes.
 */
package net.galderex.mobile.settings.model;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Set;

public final class SettingsRealmMigration implements RealmMigration {
    @Override
    public final void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        /*
         *
         * Migration from version 0. Changes:
         *  - remove RealmFeatures model
         *  - remove "features" field from RealmAccount model
         *  - remove field "receiveNotificationUsers" from RealmChatSettings model
         *  - add new field "ignoreNotificationUsers" to RealmChatSettings model
         *
         */

        if (oldVersion == 0L) {
            RealmObjectSchema accountSchema = schema.get("RealmAccount");

            // properties stays null when RealmAccount is absent, which skips the loop below.
            Set<String> properties = null;
            if (accountSchema != null) {
                properties = accountSchema.getFieldNames();
            }

            if (properties != null) {
                for (String property : properties) {
                    // Any field whose name merely contains "features" triggers removal of the
                    // field named exactly "features".
                    if (property.contains("features")) {
                        accountSchema.removeField("features");
                    }
                }
            }

            RealmObjectSchema featuresSchema = schema.get("RealmFeatures");
            Set<String> featuresProperties = null;
            if (featuresSchema != null) {
                featuresProperties = featuresSchema.getFieldNames();
            }

            // The RealmFeatures fields are removed one by one before the class itself is removed.
            if (featuresProperties != null) {
                for (String fieldName : featuresProperties) {
                    featuresSchema.removeField(fieldName);
                }
            }

            if (featuresSchema != null) {
                // The class is removed by the name read from its own schema object.
                schema.remove(featuresSchema.getClassName());
            }

            RealmObjectSchema chatSettingsSchema = schema.get("RealmChatSettings");
            if (chatSettingsSchema != null) {
                Set<String> chatSettingsProperties = chatSettingsSchema.getFieldNames();
                for (String fieldName : chatSettingsProperties) {
                    if (fieldName.contains("receiveNotificationUsers")) {
                        chatSettingsSchema.removeField("receiveNotificationUsers");
                    }
                }
                // The field is added as a String whether or not receiveNotificationUsers existed.
                chatSettingsSchema.addField("ignoreNotificationUsers", String.class);
            }
        }

    }
}
