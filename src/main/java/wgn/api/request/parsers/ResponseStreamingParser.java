package wgn.api.request.parsers;

import java.io.IOException;
import java.io.Reader;

import wgn.api.request.exceptions.ResponseException;

/**
 * Parses an answer while reading it; throws ResponseException when the answer is an API error.
 */
public interface ResponseStreamingParser extends ResponseParser {
    /**
     * IOException comes from reading; ResponseException means the answer is an API error.
     */
    Object parse(Reader reader) throws IOException, ResponseException;
}
