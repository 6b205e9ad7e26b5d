/*
 * One text in three languages, each defaulting to an empty string.
 */
package com.syverio.wallet.service.wallet;

public final class I18nStr {

  public String en = "";
  public String tw = "";
  public String cn = "";

}
