package com.soldanor.mpndb;

import com.soldanor.init.InitException;

public class MpnDbSetupException extends InitException {

}
