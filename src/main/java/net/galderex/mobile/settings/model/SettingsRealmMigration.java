package net.galderex.mobile.settings.model;

import io.realm.as;
import io.realm.ax;
import io.realm.bc;
import io.realm.internal.Table;

import java.util.Set;

/**
 * Schema migration for the settings Realm. Only version 0 is handled, so any other old version
 * passes unchanged.
 */
public final class SettingsRealmMigration implements as {
    @Override
    public final void a(io.realm.l realm, long oldVersion) {
        bc schema = realm.g;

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
            // This is null when the old schema has no RealmAccount class.
            ax accountSchema = schema.a("RealmAccount");

            Set<String> properties = null;
            if (accountSchema != null) {
                properties = accountSchema.a();
            }

            if (properties != null) {
                for (String property : properties) {
                    // The loop matches any property whose name contains "features" but always
                    // removes the exact "features" field.
                    if (property.contains("features")) {
                        accountSchema.a("features");
                    }
                }
            }

            ax featuresSchema = schema.a("RealmFeatures");
            Set<String> featuresProperties = null;
            if (featuresSchema != null) {
                featuresProperties = featuresSchema.a();
            }

            if (featuresProperties != null) {
                for (String fieldName : featuresProperties) {
                    // All fields are removed before the class itself is removed.
                    featuresSchema.a(fieldName);
                }
            }

            if (featuresSchema != null) {
                // The class is removed by its table name, turned back into its class name.
                schema.b(Table.c(featuresSchema.e.d()));
            }

            ax chatSettingsSchema = schema.a("RealmChatSettings");
            if (chatSettingsSchema != null) {
                Set<String> chatSettingsProperties = chatSettingsSchema.a();
                for (String fieldName : chatSettingsProperties) {
                    // The field is removed only if it exists, so migrating a schema that lacks it
                    // does not fail.
                    if (fieldName.contains("receiveNotificationUsers")) {
                        chatSettingsSchema.a("receiveNotificationUsers");
                    }
                }
                // Adds the new field as a String field.
                chatSettingsSchema.a("ignoreNotificationUsers", String.class);
            }
        }

    }
}
