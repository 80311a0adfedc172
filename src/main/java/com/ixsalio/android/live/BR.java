package com.ixsalio.android.live;

/**
 * Ids of the bindable variables, as DataBinderMapperImpl names them.
 */
public class BR {
  public static final int _all = 0;

  public static final int activityVM = 1;

  public static final int checked = 2;

  public static final int entity = 3;

  public static final int vm = 4;
}
