/*
 * Empty marker class carrying the BindingBuildInfo annotation for the data binding build.
 */
package kr.co.belrivel.belrivel;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
