/*
 * Holds the JSON body of a text-recognition request, a base64 image and a list of extract types,
 * which getOCRImageText serializes with Gson under the field names image and extract_type.
 */
package com.star.merchant.common.net.ocr;

import com.star.merchant.common.net.RequestBean;

import java.util.List;

/**
 * 文字识别请求
 */
public class OCRResolveReq extends RequestBean<OCRResolveReq.Request>
{
    public static class Request
    {
        private String image;

        private List<String> extract_type;

        /**
         * Keeps both references as passed.
         */
        public Request(String image, List<String> extract_type)
        {
            this.image = image;
            this.extract_type = extract_type;
        }

        public String getImage()
        {
            return image;
        }

        public void setImage(String image)
        {
            this.image = image;
        }

        public List<String> getExtract_type()
        {
            return extract_type;
        }

        public void setExtract_type(List<String> extract_type)
        {
            this.extract_type = extract_type;
        }
    }
}
