package wgn.api.request.exceptionloggers;

import wgn.api.persistence.ClusterPrefix;
import wgn.api.request.exceptions.ParserException;
import wgn.api.request.exceptions.ResponseException;
import wgn.api.request.exceptions.ServerCodeException;
import wgn.api.utils.Logger;
import wgn.api.wotobject.Cluster;

/**
 * Logs the failures of one kind of request. Each failure is thrown again from a method named after
 * the cluster (RU, EU, COM, SEA, KR), so logged stack traces tell the clusters apart; the copy is
 * caught and logged here.
 */
public abstract class ExceptionLogger {
    /**
     * The log tag is this abstract class's name, shared by every subclass.
     */
    private static final String LOG = ExceptionLogger.class.getSimpleName();

    /**
     * These methods exist to put the cluster into the stack trace. One that returns without
     * throwing means nothing is logged for that cluster.
     */
    public abstract void throwServerExceptionRu(ServerCodeException sce) throws ServerCodeException;

    public abstract void throwServerExceptionEu(ServerCodeException sce) throws ServerCodeException;

    public abstract void throwServerExceptionCom(ServerCodeException sce) throws ServerCodeException;

    public abstract void throwServerExceptionSea(ServerCodeException sce) throws ServerCodeException;

    public abstract void throwServerExceptionKr(ServerCodeException sce) throws ServerCodeException;

    public abstract void throwJSONExceptionRu(ParserException pe) throws ParserException;

    public abstract void throwJSONExceptionEu(ParserException pe) throws ParserException;

    /**
     * The COM variant is named throwParserException while the others are throwJSONException; the
     * switch below must call it by that name.
     */
    public abstract void throwParserExceptionCom(ParserException pe) throws ParserException;

    public abstract void throwJSONExceptionSea(ParserException pe) throws ParserException;

    public abstract void throwJSONExceptionKr(ParserException pe) throws ParserException;

    public abstract void throwResponseExceptionRu(ResponseException re) throws ResponseException;

    public abstract void throwResponseExceptionEu(ResponseException re) throws ResponseException;

    public abstract void throwResponseExceptionCom(ResponseException re) throws ResponseException;

    public abstract void throwResponseExceptionSea(ResponseException re) throws ResponseException;

    public abstract void throwResponseExceptionKr(ResponseException re) throws ResponseException;

    /** "ru", "eu", "com", "sea" or "kr" for the cluster; "ru" when it is not known. */
    private static String region(Cluster cluster) {
        // A null cluster falls back to RU. The key must lower-case to exactly one of the case
        // labels, or it also ends up in the RU branch.
        return cluster == null ? "ru" : ClusterPrefix.getClusterKeyWithoutPrefix(cluster).toLowerCase();
    }

    /**
     * Routes the exception through its cluster's throw method and logs what comes out. Only
     * ServerCodeException is caught; anything else thrown there propagates.
     */
    public void logServerCodeException(Cluster cluster, ServerCodeException e) {
        try {
            switch (region(cluster)) {
                case "eu":
                    throwServerExceptionEu(e);
                    break;
                case "com":
                    throwServerExceptionCom(e);
                    break;
                case "sea":
                    throwServerExceptionSea(e);
                    break;
                case "kr":
                    throwServerExceptionKr(e);
                    break;
                // This branch handles "ru", a null cluster and any unrecognised key.
                default:
                    throwServerExceptionRu(e);
                    break;
            }
        } catch (ServerCodeException copy) {
            // A copy made with the copy constructor has the original as its cause, so the log
            // holds both traces.
            Logger.e(LOG, copy);
        }
    }

    /**
     * Same routing as for server codes, but through the parser-exception methods; only
     * ParserException is caught.
     */
    public void logParserException(Cluster cluster, ParserException e) {
        try {
            switch (region(cluster)) {
                case "eu":
                    throwJSONExceptionEu(e);
                    break;
                case "com":
                    throwParserExceptionCom(e);
                    break;
                case "sea":
                    throwJSONExceptionSea(e);
                    break;
                case "kr":
                    throwJSONExceptionKr(e);
                    break;
                default:
                    throwJSONExceptionRu(e);
                    break;
            }
        } catch (ParserException copy) {
            Logger.e(LOG, copy);
        }
    }

    /**
     * Same routing again, for API error answers; only ResponseException is caught.
     */
    public void logResponseException(Cluster cluster, ResponseException e) {
        try {
            switch (region(cluster)) {
                case "eu":
                    throwResponseExceptionEu(e);
                    break;
                case "com":
                    throwResponseExceptionCom(e);
                    break;
                case "sea":
                    throwResponseExceptionSea(e);
                    break;
                case "kr":
                    throwResponseExceptionKr(e);
                    break;
                default:
                    throwResponseExceptionRu(e);
                    break;
            }
        } catch (ResponseException copy) {
            Logger.e(LOG, copy);
        }
    }
}
