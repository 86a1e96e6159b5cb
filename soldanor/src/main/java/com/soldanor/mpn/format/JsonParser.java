package com.soldanor.mpn.format;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.soldanor.protocol.ErrorCodes;
import com.soldanor.requests.RequestException;

import java.util.Map;

/**
 * Parses a notification format.
 */
public class JsonParser {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * @param json a JSON object
     * @return its members, as maps, lists, strings, numbers, booleans and nulls
     * @throws RequestException the text is not a JSON object
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parse(String json) throws RequestException {
        try {
            return MAPPER.readValue(json, Map.class);
        } catch (JsonProcessingException e) {
            throw new RequestException("Malformed notification format: " + e.getOriginalMessage(),
                    ErrorCodes.INVALID_FORMAT);
        }
    }
}
