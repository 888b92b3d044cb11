package com.elletec.networklayer.dto;

import java.util.Date;

/**
 * This JavaBean is used for creating instances for spotlight material.
 */
public class SpotlightMaterial {

  /**
   * Plain data holder with no logic; any field may be left null.
   */
  public String episode_key;
  public Date dateTime;
  public String abstract_name;
  public String sko_ty;
  public String synopsis;
  public String station;
  public String duration;
  public String audience;
  public String title;
  public String tariff;
  public String uuid;
  public String abstract_key;
  public String model;
  public String season_key;

}
