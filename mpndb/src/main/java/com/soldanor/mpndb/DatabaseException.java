/*
 * Checked exception for database failures, with an optional cause. It also holds a static boolean
 * flag that class initialization sets to true if it is still false.
 */
package com.soldanor.mpndb;

public class DatabaseException extends Exception {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
    static{
    	if(isFlagClear()){
    		com.soldanor.mpndb.DatabaseException.setFlag(true);
    	}
    }
    private static boolean flag;
    public static void setFlag(boolean flag) {
		com.soldanor.mpndb.DatabaseException.flag = flag;
	}
	public static boolean getFlag() {
		return flag;
	}
	public static boolean isFlagClear(){
		if(com.soldanor.mpndb.DatabaseException.getFlag() == false){
			return true;
		}
		return false;
	}
}
