/*
 * Wraps a single member profile and a version string. The profile carries identity, contact and
 * count fields plus a nested pair of accid and token strings. A nested CreditDTO, with its own
 * MemberLevelDTO, models credit and level values as separate objects. Every class here is a plain
 * mutable bean whose accessors only read or write one field, with no validation, so unset
 * references stay null.
 */
package com.drabetro.cloud.entities;

public class PersonalTopEntity {

    /**
     * Null until setMember is called, and getMember() then hands back that same object, not a
     * copy.
     */
    private MemberDTO member;
    private String version;

    public MemberDTO getMember() {
        return member;
    }

    public String getVersion() {
        return version;
    }

    public void setMember(MemberDTO member) {
        this.member = member;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested, so a MemberDTO can exist without an outer PersonalTopEntity.
     */
    public static class MemberDTO {

        /**
         * id and memberid are two separate String fields, and nothing keeps them in step.
         */
        private String id;
        private String nickname;
        private String desc;
        private String mobile;
        private String email;
        private String thumb;
        private String memberid;
        private String invite_index;
        private String type;
        /**
         * Fan and attention totals are Strings, so counting or comparing them numerically needs
         * conversion and a null check by the caller.
         */
        private String total_fans;
        private String total_attention;
        /**
         * Reference to the nested accid and token pair, which stays null until setNetease runs.
         */
        private NeteaseDTO netease;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDesc() {
            return desc;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getThumb() {
            return thumb;
        }

        public String getMemberid() {
            return memberid;
        }

        public String getInvite_index() {
            return invite_index;
        }

        public String getType() {
            return type;
        }

        public String getTotal_fans() {
            return total_fans;
        }

        public String getTotal_attention() {
            return total_attention;
        }

        public NeteaseDTO getNetease() {
            return netease;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setMemberid(String memberid) {
            this.memberid = memberid;
        }

        public void setInvite_index(String invite_index) {
            this.invite_index = invite_index;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTotal_fans(String total_fans) {
            this.total_fans = total_fans;
        }

        public void setTotal_attention(String total_attention) {
            this.total_attention = total_attention;
        }

        public void setNetease(NeteaseDTO netease) {
            this.netease = netease;
        }

        /**
         * Two strings set independently, and neither setter checks the other, so an instance with
         * only one of them filled is possible.
         */
        public static class NeteaseDTO {

            private String accid;
            private String token;

            public String getAccid() {
                return accid;
            }

            public String getToken() {
                return token;
            }

            public void setAccid(String accid) {
                this.accid = accid;
            }

            public void setToken(String token) {
                this.token = token;
            }
        }
    }

    /**
     * Every field is a String, including numeric-looking ones such as credits, growth and
     * total_credits. The class keeps whatever text it is given, with no range or format checks.
     */
    public static class CreditDTO {

        private String created_at;
        private String credits;
        private String growth;
        private String id;
        /**
         * A String rather than a boolean, so callers decide how to read its text.
         */
        private String is_upgraded;
        private String level_id;
        /**
         * Nested level object. level_id is a separate String, and nothing keeps it equal to
         * member_level.getId().
         */
        private MemberLevelDTO member_level;
        private String memberid;
        private String name_color;
        private String total_credits;
        private String updated_at;

        public String getCreated_at() {
            return created_at;
        }

        public String getCredits() {
            return credits;
        }

        public String getGrowth() {
            return growth;
        }

        public String getId() {
            return id;
        }

        public String getIs_upgraded() {
            return is_upgraded;
        }

        public String getLevel_id() {
            return level_id;
        }

        public MemberLevelDTO getMember_level() {
            return member_level;
        }

        public String getMemberid() {
            return memberid;
        }

        public String getName_color() {
            return name_color;
        }

        public String getTotal_credits() {
            return total_credits;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public void setGrowth(String growth) {
            this.growth = growth;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_upgraded(String is_upgraded) {
            this.is_upgraded = is_upgraded;
        }

        public void setLevel_id(String level_id) {
            this.level_id = level_id;
        }

        public void setMember_level(MemberLevelDTO member_level) {
            this.member_level = member_level;
        }

        public void setMemberid(String memberid) {
            this.memberid = memberid;
        }

        public void setName_color(String name_color) {
            this.name_color = name_color;
        }

        public void setTotal_credits(String total_credits) {
            this.total_credits = total_credits;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * Static nested inside CreditDTO, so code outside refers to it as
         * PersonalTopEntity.CreditDTO.MemberLevelDTO.
         */
        public static class MemberLevelDTO {

            private String name;
            private String icon_url;
            private String gifts;
            private String id;
            private String created_at;
            private String updated_at;
            private String state;
            /**
             * integral, growth and level are all Strings, so ordering levels requires converting
             * them first. Compared as text, "10" sorts before "9".
             */
            private String integral;
            private String growth;
            private String level;
            private String desc;

            public String getName() {
                return name;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public String getGifts() {
                return gifts;
            }

            public String getId() {
                return id;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getState() {
                return state;
            }

            public String getIntegral() {
                return integral;
            }

            public String getGrowth() {
                return growth;
            }

            public String getLevel() {
                return level;
            }

            public String getDesc() {
                return desc;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public void setGifts(String gifts) {
                this.gifts = gifts;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }

            public void setGrowth(String growth) {
                this.growth = growth;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
