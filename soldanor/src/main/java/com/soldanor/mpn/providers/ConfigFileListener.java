package com.soldanor.mpn.providers;

import com.soldanor.init.ConfigReader;

/**
 * Follows the configuration file of a provider.
 */
class ConfigFileListener implements ConfigReader.Listener {

    final ApnsProvider provider;

    ConfigFileListener(ApnsProvider provider) {
        this.provider = provider;
    }
}
