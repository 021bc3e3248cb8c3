/*
 * An empty Lombok data class; it declares no fields to carry.
 */
package com.yf.module_data.home;

import lombok.Data;

@Data
public class WSBlankSpotReportResponse {
}
