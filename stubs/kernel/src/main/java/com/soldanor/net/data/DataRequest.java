// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.net.data;

import java.util.List;

/**
 * A request for data: the items and fields to be followed.
 */
public interface DataRequest {

    List<String> getItems();

    List<String> getFields();
}
