/*
 * Holds a token URI with its name, description and image, plus an error message field.
 */
package com.syverio.wallet.service.wallet;

public final class TokenUri {

  public String errorMessage;
  public String tokenUri;
  public String name;
  public String description;
  public String image;

}
