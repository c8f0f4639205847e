/*
 * Carries the freight query that MainNetManager.queryFreightRequest posts as
 * "aapp.agentAppServer.queryFreight". The other requests here are filled through setters, but this
 * payload is built in one step by a five-argument constructor. Because a constructor is declared,
 * Java generates no no-argument constructor. The setters only change values after construction.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 查询运费请求
 */
public class QueryFreightReq extends RequestBean<QueryFreightReq.QueryFreightRequest>
{
    public static class QueryFreightRequest

    {
        private String express_company;

        private String startCity;

        private String nextSite;

        /**
         * Weight stays a string in whatever format the caller used. No unit conversion or parsing
         * happens here.
         */
        private String weight;

        // branchId
        private String company;

        /**
         * Argument order matters. queryFreightRequest passes expressCompany, startCity, nextSite
         * and weight, then the user's branchId as company. Swapping two of these strings would
         * still compile but would send the wrong values.
         */
        public QueryFreightRequest(String express_company, String startCity, String nextSite, String weight,
                String company)
        {
            this.express_company = express_company;
            this.startCity = startCity;
            this.nextSite = nextSite;
            this.weight = weight;
            this.company = company;
        }

        public String getExpress_company()
        {
            return express_company;
        }

        public void setExpress_company(String express_company)
        {
            this.express_company = express_company;
        }

        public String getStartCity()
        {
            return startCity;
        }

        public void setStartCity(String startCity)
        {
            this.startCity = startCity;
        }

        public String getNextSite()
        {
            return nextSite;
        }

        public void setNextSite(String nextSite)
        {
            this.nextSite = nextSite;
        }

        public String getWeight()
        {
            return weight;
        }

        public void setWeight(String weight)
        {
            this.weight = weight;
        }

        public String getCompany()
        {
            return company;
        }

        public void setCompany(String company)
        {
            this.company = company;
        }
    }
}
