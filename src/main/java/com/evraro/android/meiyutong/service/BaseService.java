/*
 * Base for the services, giving each one the package-visible HOST endpoint they post to.
 */
package com.evraro.android.meiyutong.service;

public class BaseService {
    String HOST = "https://service.example/MYT/appWsdl.do";
}
