/*
 * Works out which alternative modules of each kind (suspension, engine, radio, turret) fit the
 * current five-module selection of a vehicle, and gives a reason string for each one that does
 * not. Known valid combinations come from the vehicle's profile items, parsed once in the
 * constructor into a ModuleProfileIndex. Each collect method swaps one slot of the current ids for
 * a candidate. An exact profile match means the candidate is compatible. Otherwise
 * findIncompatibleModules compares the candidate set with the profiles that hold the candidate and
 * describes the current modules that block it, and incompatibilityMessage turns that list into a
 * reason.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import net.galderex.mobile.AssistantApp;

import net.galderex.mobile.util.RomanNumerals;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.VehicleProfileItem;
import wgn.api.wotobject.encyclopedia.Engine;
import wgn.api.wotobject.encyclopedia.Gun;
import wgn.api.wotobject.encyclopedia.Radio;
import wgn.api.wotobject.encyclopedia.Suspension;
import wgn.api.wotobject.encyclopedia.Turret;
import wgn.api.wotobject.encyclopedia.VehicleModule;

final class ModuleCompatibilityChecker {

    /**
     * Shared, stateless comparator that ModuleSet uses to keep ids in ascending order, so sets
     * with equal ids print the same.
     */
    static final LongComparator LONG_COMPARATOR;
    /**
     * Localised suffix, read once at construction, that describeModule appends after the Roman
     * tier.
     */
    private String measurementLabel;
    /**
     * Profiles of this vehicle as id sets. Every collect method looks its candidate combinations
     * up in this index's profiles list.
     */
    ModuleProfileIndex moduleIndex;
    /**
     * Searched by findModule to map an id back to a module. The constructor does not set it, so it
     * must be assigned before findIncompatibleModules reaches findModule.
     */
    List<VehicleModule> modules;
    List<VehicleProfileItem> profileItems;
    /**
     * Vehicle id; ProfileAddAction uses it as the key for this vehicle's profile.
     */
    final long tankId;

    static {
        LONG_COMPARATOR = new LongComparator();
    }

    ModuleCompatibilityChecker(long tankId, List<VehicleProfileItem> profileItems) {
        super();
        this.tankId = tankId;
        this.profileItems = profileItems;
        this.moduleIndex = new ModuleProfileIndex(tankId, profileItems);
        this.measurementLabel = AssistantApp.getContext().getString(R.string.measurement_level);
    }

    /**
     * Returns descriptions of the modules in configuration that conflict with profileToCheck,
     * which is configuration with moduleToCheck swapped in. For each profile containing
     * moduleToCheck, it takes the ids of profileToCheck that the profile lacks, keeps the smallest
     * of these differences, and reports the ids among them that configuration holds. Example:
     * configuration {1,2,3,4,5} with engine 7 in place of 2 gives {1,7,3,4,5}; profile {1,7,3,6,5}
     * leaves {4}, and turret 4 is described. If no profile contains moduleToCheck, largestGroups
     * receives an empty list and throws.
     */
    final List<String> findIncompatibleModules(ModuleSet configuration, ModuleSet profileToCheck, VehicleModule moduleToCheck) {
        List profileSets = new ArrayList(this.moduleIndex.profiles);
        ContainsModuleFilter filter = new ContainsModuleFilter(this, moduleToCheck);
        // The filter keeps only the profiles that contain moduleToCheck; the calls below wait on
        // that result on the calling thread.
        // Waits on the calling thread until the profiles containing the module have been collected;
        // an error from the stream is rethrown here.
        List matchingProfiles = (List) rx.Observable.from(profileSets).filter(filter).toList().toBlocking().single();
        ArrayList chkModules = new ArrayList();
        Iterator iterator = matchingProfiles.iterator();
        while(iterator.hasNext()) {
            Object next = iterator.next();
            // Ids the candidate needs that this profile lacks. Copying first leaves profileToCheck
            // untouched.
            HashSet diff = new HashSet(profileToCheck.moduleIds);
            diff.removeAll(new HashSet(((ModuleSet)next).moduleIds));
            chkModules.add(diff);
        }

        // Keeps only the differences of minimal size, that is, those of the profiles closest to
        // the candidate.
        List list = this.largestGroups(chkModules);
        // A set, so a module that blocks several close profiles is reported once. A null
        // description collapses to a single entry, which incompatibilityMessage later drops.
        HashSet result = new HashSet();
        Iterator iterator2 = list.iterator();
        while(iterator2.hasNext()) {
            Object next2 = iterator2.next();
            Iterator iterator3 = ((Set)next2).iterator();
            while(iterator3.hasNext()) {
                Long module = (Long)iterator3.next();
                // Only modules currently fitted count; ids found only in the candidate are not
                // reported.
                if(configuration.moduleIds.contains(module)) {
                    VehicleModule module2 = this.findModule(module.longValue());
                    // Skips modules of the same kind as moduleToCheck, since that slot is the one
                    // being changed. For any other kind of moduleToCheck, every conflicting module
                    // is described.
                    if(moduleToCheck instanceof Gun) {
                        if(!(module2 instanceof Gun)) {
                            result.add(this.describeModule(module2));
                        }
                    } else if(moduleToCheck instanceof Turret) {
                        if(!(module2 instanceof Turret)) {
                            result.add(this.describeModule(module2));
                        }
                    } else if(moduleToCheck instanceof Engine) {
                        if(!(module2 instanceof Engine)) {
                            result.add(this.describeModule(module2));
                        }
                    } else if(moduleToCheck instanceof Suspension) {
                        if(!(module2 instanceof Suspension)) {
                            result.add(this.describeModule(module2));
                        }
                    } else if(moduleToCheck instanceof Radio) {
                        if(!(module2 instanceof Radio)) {
                            result.add(this.describeModule(module2));
                        }
                    } else {
                        result.add(this.describeModule(module2));
                    }
                }
            }
        }

        return new ArrayList(result);
    }

    /**
     * Linear search by boxed id equality. It returns null when no module has that id, and
     * describeModule then yields a null description.
     */
    private VehicleModule findModule(long moduleId) {
        Iterator iterator = this.modules.iterator();
        VehicleModule module;
        while(true) {
            if(!iterator.hasNext()) {
                module = null;
                break;
            }

            Object next = iterator.next();
            if(((VehicleModule)next).getModuleId().equals(Long.valueOf(moduleId))) {
                module = ((VehicleModule)next);
                break;
            }
        }

        return module;
    }

    /**
     * For each suspension, adds its localised name and a reason that is null when that suspension
     * with the four other current ids forms a known profile. The two returned lists line up index
     * for index with suspensions. suspensionId is the fitted suspension and, with the other ids,
     * forms the configuration passed to findIncompatibleModules.
     */
    final Pair<List<String>, List<String>> collectSuspensions(long suspensionId, List<Suspension> suspensions, long engineId, long radioId, long turretId, long gunId) {
        ArrayList variants = new ArrayList(suspensions.size());
        ArrayList incompatibilityReasons = new ArrayList(suspensions.size());
        Iterator iterator = suspensions.iterator();
        while(iterator.hasNext()) {
            Object suspension = iterator.next();
            ModuleSet selectedModules = ModuleSet.of(((Suspension)suspension).getModuleId().longValue(), engineId,
                    radioId, turretId, gunId);
            // Exact profile match, so there is no conflict; a null reason keeps both lists
            // aligned.
            if(this.moduleIndex.profiles.contains(selectedModules)) {
                variants.add(((Suspension)suspension).getLocalizedName());
                incompatibilityReasons.add(null);
            } else {
                variants.add(((Suspension)suspension).getLocalizedName());
                List incompatibleModules = this.findIncompatibleModules(ModuleSet.of(suspensionId, engineId, radioId, turretId, gunId), selectedModules, ((VehicleModule)suspension));
                incompatibilityReasons.add(incompatibilityMessage(incompatibleModules));
            }
        }

        return new Pair(variants, incompatibilityReasons);
    }

    /**
     * Formats as name, Roman tier and label, so tier 5 gives "<name>, V <label>". Returns null for
     * a null module or when formatting throws, for example on a null tier.
     */
    private String describeModule(VehicleModule module) {
        String result = null;
        if(module != null) {
            try {
                result = String.format("%s, %s %s", module.getLocalizedName(),
                        RomanNumerals.toRoman(module.getTier().intValue()), measurementLabel);
            } catch(Exception exception) {
            }
        }

        return result;
    }

    /**
     * Engine version of collectSuspensions. The engine list comes third, and engineId is the
     * fitted engine used in the configuration.
     */
    final Pair<List<String>, List<String>> collectEngines(long suspensionId, long engineId, List<Engine> engines,
                                                          long radioId, long turretId, long gunId) {
        ArrayList variants = new ArrayList(engines.size());
        ArrayList incompatibilityReasons = new ArrayList(engines.size());
        Iterator iterator = engines.iterator();
        while(iterator.hasNext()) {
            Object next = iterator.next();
            ModuleSet selectedModules = ModuleSet.of(suspensionId, (((Engine)next).getModuleId().longValue()),
                    radioId, turretId, gunId);

            if(this.moduleIndex.profiles.contains(selectedModules)) {
                variants.add(((Engine)next).getLocalizedName());
                incompatibilityReasons.add(null);
            } else {
                variants.add(((Engine)next).getLocalizedName());
                List incompatibleModules = this.findIncompatibleModules(ModuleSet.of(suspensionId, engineId, radioId, turretId, gunId),
                        selectedModules, ((VehicleModule)next));

                incompatibilityReasons.add(incompatibilityMessage(incompatibleModules));
            }
        }

        return new Pair(variants, incompatibilityReasons);
    }

    /**
     * Radio version. The candidate list sits after radioId, and radioId stays in the
     * configuration.
     */
    final Pair<List<String>, List<String>> collectRadios(long suspensionId, long engineId, long radioId,
                                                         List<Radio> radios, long turretId, long gunId) {
        ArrayList variants = new ArrayList(radios.size());
        ArrayList incompatibilityReasons = new ArrayList(radios.size());

        for(Object next: radios) {
            ModuleSet selectedModules = ModuleSet.of(suspensionId, engineId, ((Radio) next).getModuleId().longValue(),
                    turretId, gunId);
            if(this.moduleIndex.profiles.contains(selectedModules)) {
                variants.add(((Radio) next).getLocalizedName());
                incompatibilityReasons.add(null);
            } else {
                variants.add(((Radio) next).getLocalizedName());
                List reason = this.findIncompatibleModules(ModuleSet.of(suspensionId, engineId, radioId, turretId, gunId), selectedModules,
                        ((VehicleModule) next));
                incompatibilityReasons.add(incompatibilityMessage(reason));
            }
        }
        return new Pair<>(variants, incompatibilityReasons);
    }

    /**
     * Turret version. Each turret id replaces turretId in the candidate set, while turretId stays
     * in the configuration.
     */
    final Pair<List<String>, List<String>> collectTurrets(long suspensionId, long engineId, long radioId, long turretId, List<Turret> turrets, long gunId) {
        List<String> turretNames = new ArrayList<String>(turrets.size());
        List<String> messagesAboutIncompatibles = new ArrayList<String>(turrets.size());
        for(Turret turret : turrets) {
            ModuleSet fromSet = ModuleSet.of(suspensionId, engineId, radioId, turret.getModuleId().longValue(), gunId);
            if(moduleIndex.profiles.contains(fromSet)) {
                turretNames.add(turret.getLocalizedName());
                messagesAboutIncompatibles.add(null);
            } else {
                turretNames.add(turret.getLocalizedName());
                List problems = findIncompatibleModules(ModuleSet.of(suspensionId, engineId, radioId, turretId, gunId), fromSet, turret);
                messagesAboutIncompatibles.add(incompatibilityMessage(problems));
            }
        }

        return new Pair<List<String>, List<String>>(turretNames, messagesAboutIncompatibles);
    }

    /**
     * Sorts chkModules in place by ascending size, then returns the leading run whose size equals
     * the first set's, which is every set of minimal size. Sizes {2,1,1,3} sort to {1,1,2,3} and
     * give the two size-1 sets. chkModules must be non-empty, because get(0) throws otherwise.
     */
    private List<Set<Long>> largestGroups(List<Set<Long>> chkModules) {
        SetSizeComparator cmp = new SetSizeComparator(this);
        Collections.sort(chkModules, cmp);
        ArrayList largestGroups = new ArrayList();
        int largestSize = ((Set) chkModules.get(0)).size();
        Iterator iterator = chkModules.iterator();
        List result;
        while(true) {
            if(!iterator.hasNext()) {
                result = largestGroups;
                break;
            }
            Object next = iterator.next();
            // Because the list is sorted, the first different size ends the run.
            if(((Set) next).size() != largestSize) {
                result = largestGroups;
                break;
            }
            largestGroups.add(((Set) next));
        }

        return result;
    }

    /**
     * Returns null when messages is null or holds only nulls, and otherwise one generic localised
     * incompatibility text that does not include the descriptions. Nulls are removed from the
     * given list in place.
     */
    static String incompatibilityMessage(List<String> messages) {
        String resultMessage;
        if(messages == null) {
            resultMessage = null;
        } else {
            messages.removeAll(Collections.singleton(null));
            if(messages.isEmpty()) {
                resultMessage = null;
            } else {
                resultMessage = AssistantApp.getContext().getString(R.string.config_incompatibility);
            }
        }

        return resultMessage;
    }
}
