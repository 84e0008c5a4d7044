package wgn.api.request.parsers;

/**
 * Marks a parser of an API answer; see {@link ResponseDomParser} and
 * {@link ResponseStreamingParser}.
 */
public interface ResponseParser {
}
