/*
 * Groups the encyclopedia calls for vehicles, modules, game info and personal campaigns. Each
 * method sets a matching parser and request description, then returns this for chaining to
 * execute() or getData(). This provider differs from the others only in its own default cache
 * time, applied before the base constructor sees the value.
 */
package wgn.api.provider;

import java.util.List;

import wgn.api.parsers.EncEnginesStreamingParser;
import wgn.api.parsers.EncGunsStreamingParser;
import wgn.api.parsers.EncRadiosStreamingParser;
import wgn.api.parsers.EncSuspentionsStreamingParser;
import wgn.api.parsers.EncTurretsStreamingParser;
import wgn.api.parsers.EncyclopediaVehicleListStreamingParserNew;
import wgn.api.parsers.EncyclopediaVehicleProfileParser;
import wgn.api.parsers.EncyclopediaVehicleProfilesParser;
import wgn.api.parsers.PersonalCampaignInfoParser;
import wgn.api.parsers.WotGameInfoParser;
import wgn.api.request.EncyclopediaVehicleListRequestNew;
import wgn.api.request.EncyclopediaVehicleProfileRequest;
import wgn.api.request.EncyclopediaVehicleProfilesRequest;
import wgn.api.request.EngineRequest;
import wgn.api.request.GunRequest;
import wgn.api.request.PersonalCampaignInfoRequest;
import wgn.api.request.RadioRequest;
import wgn.api.request.RequestListener;
import wgn.api.request.RequestMethodType;
import wgn.api.request.SuspensionRequest;
import wgn.api.request.TurretRequest;
import wgn.api.request.WotGameInfoRequest;
import wgn.api.request.exceptions.ExceptionLogger;

public class EncyclopediaProvider extends BaseProvider
{
	/**
	 * This constant hides the base class's private default of 300.
	 */
	public static final int DEFAULT_CACHE_TIME = 604800;

	EncyclopediaProvider(ConfigProvider configProvider, RequestMethodType type, String language, String accessToken, List<String> fields, boolean useCache,
						 Integer cacheTime, ExceptionLogger logger, RequestListener listener)
	{
		// The null check runs here, before super, so the base constructor never applies its own
		// 300 default to this provider.
		super(configProvider, type, language, accessToken, fields, useCache, cacheTime != null ? cacheTime : DEFAULT_CACHE_TIME, logger, listener);
	}

	public EncyclopediaProvider retrieveEncyclopediaVehicleListNew(List<Long> vehicleIds, String tankLanguage, String tankFields)
	{
		mParser = new EncyclopediaVehicleListStreamingParserNew();
		mInfo = new EncyclopediaVehicleListRequestNew(vehicleIds, tankLanguage, tankFields);
		return this;
	}

	/**
	 * This language goes into the request description, separately from the provider-wide language
	 * parameter that getRequestParams adds.
	 */
	public EncyclopediaProvider retrieveEncyclopediaVehicleProfile(long vehicleId, String language)
	{
		mParser = new EncyclopediaVehicleProfileParser();
		mInfo = new EncyclopediaVehicleProfileRequest(vehicleId, language);
		return this;
	}

	public EncyclopediaProvider retrieveEncyclopediaVehicleProfiles(long vehicleId)
	{
		mParser = new EncyclopediaVehicleProfilesParser();
		mInfo = new EncyclopediaVehicleProfilesRequest(vehicleId);
		return this;
	}

	/**
	 * The gun, turret, engine, radio and suspension methods follow one pattern: a list of module
	 * ids plus a streaming parser for that module kind.
	 */
	public EncyclopediaProvider retrieveGuns(List<Long> moduleIds)
	{
		mParser = new EncGunsStreamingParser();
		mInfo = new GunRequest(moduleIds);
		return this;
	}

	public EncyclopediaProvider retrieveTurrets(List<Long> moduleIds)
	{
		mParser = new EncTurretsStreamingParser();
		mInfo = new TurretRequest(moduleIds);
		return this;
	}

	public EncyclopediaProvider retrieveEngines(List<Long> moduleIds)
	{
		mParser = new EncEnginesStreamingParser();
		mInfo = new EngineRequest(moduleIds);
		return this;
	}

	public EncyclopediaProvider retrieveRadios(List<Long> moduleIds)
	{
		mParser = new EncRadiosStreamingParser();
		mInfo = new RadioRequest(moduleIds);
		return this;
	}

	public EncyclopediaProvider retrieveSuspensions(List<Long> moduleIds)
	{
		mParser = new EncSuspentionsStreamingParser();
		mInfo = new SuspensionRequest(moduleIds);
		return this;
	}

	/**
	 * Takes no arguments, so the request depends only on the shared parameters.
	 */
	public EncyclopediaProvider retrieveEncyclopediInfo()
	{
		mParser = new WotGameInfoParser();
		mInfo = new WotGameInfoRequest();
		return this;
	}

	/**
	 * These fields belong to the campaign request and are kept apart from the provider's own
	 * fields list, which is still sent as the shared "fields" parameter.
	 */
	public EncyclopediaProvider retrievePersonalCampaignInfo(List<Long> accountIds, List<Long> vehicleIds, List<Long> missionIds, List<String> fields)
	{
		mParser = new PersonalCampaignInfoParser();
		mInfo = new PersonalCampaignInfoRequest(accountIds, vehicleIds, missionIds, fields);
		return this;
	}
}
