// Stand-in for the InMobi SDK (no ad server here): why a load failed.
package com.inmobi.monetization;

public enum IMErrorCode { NETWORK_ERROR }
